/*
 * Lists the current student's evaluation tasks as seen by a parent. onCreate takes the student
 * from AppSession, sets up the list and its row click, loads the tasks once and registers a local
 * broadcast receiver. The receiver reloads the list whenever a quiz is modified or submitted, and
 * onDestroy unregisters it. Tapping a row opens ParentEvaluationDetailActivity for that task's
 * remote id.
 */
package com.aldato.dududiary.activities.assessment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.ParentAssessmentListAdapter;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDEvaluationTask;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ParentAssessmentListActivity extends DDActionBarActivity {

    @Bind(R.id.assessments_list) RecyclerView mList;

    private LinearLayoutManager layoutManager;
    /**
     * Null until the first successful load; row clicks index into it, matching the list given to
     * the adapter.
     */
    private ArrayList<DDEvaluationTask> tasks;
    private ParentAssessmentListAdapter adapter;
    private int classId;
    private DDStudent student;

    private QuizChangeReceiver quizChangeReceiver = new QuizChangeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_assessment_list);
        ButterKnife.bind(this);

        // A null student would throw on the next line; classId is copied once and reused on every
        // reload.
        student = AppSession.getCurrentStudent(this);
        classId = student.classId;

        mList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        mList.setLayoutManager(layoutManager);

        adapter = new ParentAssessmentListAdapter(this, "parent");
        mList.setAdapter(adapter);
        adapter.setItemClickListener(new ParentAssessmentListAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Position is taken as an index into tasks, relying on the adapter showing exactly
                // that list in order.
                intent.putExtra("extras_key_evaluation_task_id", tasks.get(position).remoteId);
                intent.setClass(ParentAssessmentListActivity.this, ParentEvaluationDetailActivity.class);
                startActivity(intent);
            }

        });

        setTitle("我的评价任务");

        loadTasks();

        // Despite the name, this only registers for quiz broadcasts; the network load is loadTasks
        // above.
        startSync();
    }

    private void startSync() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldato.dududiary.action_evaluation_quiz_modified");
        filter.addAction("com.aldato.dududiary.action_evaluation_quiz_submitted");
        localBroadcastManager.registerReceiver(quizChangeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in startSync so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(quizChangeReceiver);
        super.onDestroy();
    }

    private void loadTasks() {
        Map<String, String> params = new HashMap<>();
        // The server is queried as parent for this class and child; both ids come from the student
        // read in onCreate.
        params.put("class_record_id", String.valueOf(classId));
        params.put("as_role", "parent");
        params.put("child_id", String.valueOf(student.remoteId));

        // Each load creates its own dialog, held only by the callbacks; a reload triggered by a
        // broadcast shows a new one.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载任务列表中, 请稍后...");
        progressDialog.show();

        DDApiClient.getService(this).getEvaluationTasks(params, new Callback<ArrayList<DDEvaluationTask>>() {

            @Override
            public void success(ArrayList<DDEvaluationTask> result, Response response) {
                progressDialog.dismiss();

                // A null body keeps the previous list and adapter contents.
                if (result != null) {
                    tasks = result;
                    adapter.setTasks(tasks);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                Toast.makeText(ParentAssessmentListActivity.this, "网络错误! ", Toast.LENGTH_SHORT).show();
            }

        });
    }

    private class QuizChangeReceiver extends BroadcastReceiver {

        public QuizChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Repeats the IntentFilter's two actions, so any other action reaching the receiver is
            // ignored.
            if (action.equals("com.aldato.dududiary.action_evaluation_quiz_modified")
                    || action.equals("com.aldato.dududiary.action_evaluation_quiz_submitted")) {
                // Reload tasks
                loadTasks();
            }
        }

    }

}
