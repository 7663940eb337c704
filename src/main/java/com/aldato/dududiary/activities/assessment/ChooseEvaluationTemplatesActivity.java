/*
 * Shows the evaluation templates for a task type passed in the starting intent, and lets the user
 * pick one and go on to set its deadline. onCreate builds the list with a non-selectable header
 * and footer, reads the current class record and then asks the API for templates. The API callback
 * refills the templates list that the adapter draws from. Tapping a row passes the chosen template
 * to SetEvaluationDeadlineActivity. The screen stays registered on the event bus from onCreate to
 * onDestroy, so an ActivityFinishEvent posted in that time closes it.
 */
package com.aldato.dududiary.activities.assessment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.BaseListAdapter;
import com.aldato.dududiary.activities.adapters.ViewHolder;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.events.ActivityFinishEvent;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDEvaluationTemplate;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChooseEvaluationTemplatesActivity extends DDActionBarActivity implements AdapterView.OnItemClickListener{

    /**
     * Backing list shared with the adapter; it is refilled in place on load, so the adapter keeps
     * the same reference.
     */
    private ArrayList<DDEvaluationTemplate> templates = new ArrayList<DDEvaluationTemplate>();

    LinearLayout templateContainer;

    @Bind(R.id.list_view)
    ListView mListView;

    private TemplateAdapter adapter;
    private DDClassRecord classRecord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_evaluation_templates);
        ButterKnife.bind(this);
        EventBus.getInstance().register(this);
        // -1 marks a missing extra; loadTemplates then makes no request and the list stays empty.
        int type = getIntent().getIntExtra("extras_key_evaluation_task_type", -1);
        adapter = new TemplateAdapter(this, templates, R.layout.item_evaluation_templates);
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_evaluation_templates_header, null);
        // Passing false for isSelectable keeps header taps from reaching onItemClick; the header
        // also shifts list positions by one relative to the templates list.
        mListView.addHeaderView(headerView, null, false);
        mListView.setHeaderDividersEnabled(false);
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_evaluation_templates_footer, null);
        footerView.setClickable(false);
        mListView.addFooterView(footerView, null, false);
        mListView.setFooterDividersEnabled(false);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // Must be set before loadTemplates, which reads classRecord.remoteId for the request.
        classRecord = AppSession.getCurrentClassRecord(this);
        setTitle("选择模版");
        loadTemplates(type);
    }

    /**
     * Maps the numeric type to a template class name, for example 3 becomes
     * EvaluationTemplate::ChildSelf, and fetches templates for that name and the current class. A
     * value other than -1 and 1 to 5 still sends a request, with taskType left as initialized.
     */
    private void loadTemplates(int type) {
        if (type != -1) {
            // The dialog is dismissed in both callbacks, so it stays up until the request ends
            // either way.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.show();
            String taskType = "";
            switch (type) {
                case 1:
                    taskType = "EvaluationTemplate::Teacher";
                    break;
                case 2:
                    taskType = "EvaluationTemplate::Parent";
                    break;
                case 3:
                    taskType = "EvaluationTemplate::ChildSelf";
                    break;
                case 4:
                    taskType = "EvaluationTemplate::ChildMutual";
                    break;
                case 5:
                    taskType = "EvaluationTemplate::Theme";
                    break;
            }
            DDApiClient.getService(this).getEvaluationTemplates(taskType, classRecord.remoteId,
                    new Callback<ArrayList<DDEvaluationTemplate>>() {
                        @Override
                        public void success(ArrayList<DDEvaluationTemplate> ddEvaluationTemplates, Response response) {
                            progressDialog.dismiss();
                            // An empty response leaves the templates already shown in place rather
                            // than clearing them.
                            if (ddEvaluationTemplates.size() > 0) {
                                templates.clear();
                                templates.addAll(ddEvaluationTemplates);
                                // Tells the list to redraw from the refilled templates.
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressDialog.dismiss();
                            Toast.makeText(ChooseEvaluationTemplatesActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        }
    }

    /**
     * Adds one text row with 16dp padding and a 1dp separator per template to templateContainer.
     * Tapping a row opens the deadline screen with that template and also finishes this activity,
     * unlike onItemClick.
     */
    private void showTemplateViews() {
        for (final DDEvaluationTemplate template : templates) {
            TextView textView = new TextView(this);
            textView.setClickable(true);
            textView.setText(template.title);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int padding = DDUtils.dpToPx(this, 16);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(16);
            textView.setTextColor(getResources().getColor(R.color.text_dark_grey));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("extras_key_evaluation_template", template);
                    intent.setClass(ChooseEvaluationTemplatesActivity.this, SetEvaluationDeadlineActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            View lineSeparate = new View(this);
            lineSeparate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DDUtils.dpToPx(this, 1)));
            lineSeparate.setBackgroundColor(getResources().getColor(R.color.note_unselected_tab_bg));
            templateContainer.addView(textView);
            templateContainer.addView(lineSeparate);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the header view, so the item is read through the list rather than from
        // templates by index; the cast relies on header and footer being non-selectable, so only
        // template rows arrive here.
        DDEvaluationTemplate template = (DDEvaluationTemplate) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.putExtra("extras_key_evaluation_template", template);
        intent.setClass(ChooseEvaluationTemplatesActivity.this, SetEvaluationDeadlineActivity.class);
        // The activity is not finished here; it closes only when an ActivityFinishEvent reaches
        // onFinishEvent.
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the activity is destroyed, so the bus stops delivering
        // ActivityFinishEvent to it.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onFinishEvent(ActivityFinishEvent event) {
        finish();
    }

    /**
     * Draws each row from item_evaluation_templates by putting the template title into the view
     * with id name.
     */
    private class TemplateAdapter extends BaseListAdapter<DDEvaluationTemplate> {

        public TemplateAdapter(Context context, List<DDEvaluationTemplate> items, int itemLayout) {
            super(context, items, itemLayout);
        }

        @Override
        public void bindItemView(ViewHolder holder, int position) {
            DDEvaluationTemplate template = getItem(position);
            holder.setText(R.id.name, template.title);
        }
    }
}
