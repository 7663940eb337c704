/*
 * Fetches, for the current class record, how many evaluation tasks of five template types are in
 * progress and finished, and shows those ten counts. Tapping a category opens the template chooser
 * for that type. onCreate binds the views, resolves the id, subscribes to the event bus and starts
 * the request. The Retrofit callback fills the counter fields first and only then pushes them into
 * the TextViews. The screen finishes itself on any ActivityFinishEvent posted between onCreate and
 * onDestroy.
 */
package com.aldato.dududiary.activities.assessment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.events.ActivityFinishEvent;
import com.aldato.dududiary.models.DDEvaluationTaskStatus;
import com.aldato.dududiary.models.DDEvaluationTasksStatus;
import com.aldato.dududiary.network.DDApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChooseAssessmentCategoryActivity extends DDActionBarActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; package-private so the binder can assign it.
     */
    @Bind(R.id.teacher_eval_in_progress)
    TextView mTeacherEvalInProgressTxt;
    @Bind(R.id.teacher_eval_finished)
    TextView mTeacherEvalFinishedTxt;

    @Bind(R.id.parent_eval_in_progress)
    TextView mParentEvalInProgressTxt;
    @Bind(R.id.parent_eval_finished)
    TextView mParentEvalFinishedTxt;

    @Bind(R.id.baby_self_in_progress)
    TextView mBabySelfInProgressTxt;
    @Bind(R.id.baby_self_finished)
    TextView mBabySelfFinishedTxt;

    @Bind(R.id.baby_mutual_in_progress)
    TextView mBabyMutualInProgressTxt;
    @Bind(R.id.baby_mutual_finished)
    TextView mBabyMutualFinishedTxt;

    @Bind(R.id.theme_eval_in_progress)
    TextView mThemeEvalInProgressTxt;
    @Bind(R.id.theme_eval_finished)
    TextView mThemeEvalFinishedTxt;

    /**
     * Counts from the last successful response. They start at 0, so a type missing from the
     * response is shown as 0.
     */
    private int teacherEvalInProgress, teacherEvalFinished;
    private int parentEvalInProgress, parentEvalFinished;
    private int babySelfInProgress, babySelfFinished;
    private int babyMutualInProgress, babyMutualFinished;
    private int themeEvalInProgress, themeEvalFinished;
    private int childId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_comment_category);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        // The status request below is made for the current class: task_types takes its
        // class_record_id (a teacher has no current child).
        childId = AppSession.getCurrentClassRecord(this).remoteId;
        // Registered so the ActivityFinishEvent of a created task closes this screen too.
        EventBus.getInstance().register(this);

        setTitle("选择评价分类");

        loadEvaluationStatus();
    }

    private void loadEvaluationStatus() {
        // Dismissed in both the success and the failure branch, so no reply path leaves the dialog
        // showing.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.show();

        DDApiClient.getService(this).getEvaluationTaskTypes(childId, new Callback<DDEvaluationTasksStatus>() {
            @Override
            public void success(DDEvaluationTasksStatus evaluationTasksStatus, Response response) {
                progressDialog.dismiss();
                // A null task list leaves every counter and TextView as it was, and no message is
                // shown.
                if (evaluationTasksStatus.evaluationTasks != null) {
                    for (DDEvaluationTaskStatus evaluationTaskStatus : evaluationTasksStatus.evaluationTasks) {
                        // Type strings that match no case are ignored. If a type appears twice,
                        // the later entry overwrites the earlier one. A null type would throw
                        // NullPointerException from the string switch.
                        switch (evaluationTaskStatus.type) {
                            case "EvaluationTemplate::Teacher":
                                teacherEvalInProgress = evaluationTaskStatus.inProgress;
                                teacherEvalFinished = evaluationTaskStatus.isDone;
                                break;
                            case "EvaluationTemplate::Parent":
                                parentEvalInProgress = evaluationTaskStatus.inProgress;
                                parentEvalFinished = evaluationTaskStatus.isDone;
                                break;
                            case "EvaluationTemplate::ChildSelf":
                                babySelfInProgress = evaluationTaskStatus.inProgress;
                                babySelfFinished = evaluationTaskStatus.isDone;
                                break;
                            case "EvaluationTemplate::ChildMutual":
                                babyMutualInProgress = evaluationTaskStatus.inProgress;
                                babyMutualFinished = evaluationTaskStatus.isDone;
                                break;
                            case "EvaluationTemplate::Theme":
                                themeEvalInProgress = evaluationTaskStatus.inProgress;
                                themeEvalFinished = evaluationTaskStatus.isDone;
                                break;
                        }
                    }
                    // Runs once, after the whole list has been read, so each label shows its final
                    // value.
                    updateCounters();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                // On failure the counters are left untouched; only a short network-error toast
                // appears.
                Toast.makeText(ChooseAssessmentCategoryActivity.this, "网络错误!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes each count into its label. For example, teacherEvalInProgress = 3 gives "正在进行: 3" (in
     * progress: 3), and teacherEvalFinished = 5 gives "已完成: 5" (completed: 5). %d is formatted
     * with the default locale.
     */
    private void updateCounters() {
        mTeacherEvalInProgressTxt.setText(String.format("正在进行: %d", teacherEvalInProgress));
        mTeacherEvalFinishedTxt.setText(String.format("已完成: %d", teacherEvalFinished));

        mParentEvalInProgressTxt.setText(String.format("正在进行: %d", parentEvalInProgress));
        mParentEvalFinishedTxt.setText(String.format("已完成: %d", parentEvalFinished));

        mBabyMutualInProgressTxt.setText(String.format("正在进行: %d", babyMutualInProgress));
        mBabyMutualFinishedTxt.setText(String.format("已完成: %d", babyMutualFinished));

        mBabySelfInProgressTxt.setText(String.format("正在进行: %d", babySelfInProgress));
        mBabySelfFinishedTxt.setText(String.format("已完成: %d", babySelfFinished));

        mThemeEvalInProgressTxt.setText(String.format("正在进行: %d", themeEvalInProgress));
        mThemeEvalFinishedTxt.setText(String.format("已完成: %d", themeEvalFinished));
    }

    @OnClick(R.id.teacher_eval_container)
    void onTeacherEvalClick() {
        // Each category passes a fixed code: teacher 1, parent 2, child self 3, child mutual 4,
        // theme 5. These ints, not the type strings from the status response, are what is sent to
        // the template screen.
        openEvaluationTemplates(1);
    }

    @OnClick(R.id.parent_eval_container)
    void onParentEvalClick() {
        openEvaluationTemplates(2);
    }

    @OnClick(R.id.baby_self_container)
    void onBabySelfClick() {
        openEvaluationTemplates(3);
    }

    @OnClick(R.id.baby_mutual_container)
    void onBabyMutualClick() {
        openEvaluationTemplates(4);
    }

    @OnClick(R.id.theme_eval_container)
    void onThemeEvalClick() {
        openEvaluationTemplates(5);
    }

    private void openEvaluationTemplates(int evaluationTaskType) {
        Intent intent = new Intent(this, ChooseEvaluationTemplatesActivity.class);
        // The key string must equal the one the receiving activity reads. The code travels as an
        // int extra, so it must be read as an int.
        intent.putExtra("extras_key_evaluation_task_type", evaluationTaskType);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering ActivityFinishEvent
        // to a destroyed screen. It pairs with the register call in onCreate.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Otto calls this for every ActivityFinishEvent posted while the screen is registered. The
     * event's contents are not read; any such event finishes the screen.
     */
    @com.squareup.otto.Subscribe
    public void onFinishEvent(ActivityFinishEvent event) {
        finish();
    }

}
