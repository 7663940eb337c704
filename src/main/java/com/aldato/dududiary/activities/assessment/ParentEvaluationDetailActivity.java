/*
 * Shows one evaluation task to a parent and lets them start or change an evaluation. onCreate
 * binds the views, sets up three five-column student grids (finished, unfinished and the current
 * user's records), reads the task id from the intent and calls loadTaskDetail. The network
 * callback stores the task and the student lists, then switches the layout between child-mutual
 * mode, where the grids are used and the start button is hidden, and normal mode, where only the
 * start button is shown. Tapping an unfinished student or the start button opens
 * EvaluationQuizActivity, and launches made for a result reload the detail when they return
 * RESULT_OK. task and evaluationType stay null until the first load succeeds, and the click
 * handlers read both.
 */
package com.aldato.dududiary.activities.assessment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.AssessmentParentListAdapter;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDEvaluationRecords;
import com.aldato.dududiary.models.DDEvaluationTaskDetail;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.ColumnLayoutManager;
import com.aldato.dududiary.views.ConfirmDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ParentEvaluationDetailActivity extends DDActionBarActivity {

    /**
     * Request code shared by both quiz launches that expect a result. onActivityResult matches on
     * it before reloading.
     */
    private static final int REQUEST_QUIZ = 1;

    @Bind(R.id.task_title) TextView mTaskTitle;
    @Bind(R.id.task_creator) TextView mTaskCreator;
    @Bind(R.id.task_deadline) TextView mTaskDeadline;

    @Bind(R.id.finished_list) RecyclerView mFinishedList;
    @Bind(R.id.start_btn) Button mStartBtn;
    @Bind(R.id.baby_mutual_hint) TextView mBabyMutualHint;
    @Bind(R.id.unfinished_list) RecyclerView mUnfinishedList;

    @Bind(R.id.unfinished_list_container) LinearLayout mUnfinishedListContainer;
    @Bind(R.id.finished_list_container) LinearLayout mFinishedListContainer;
    @Bind(R.id.my_list_container) LinearLayout mMyListContainer;
    @Bind(R.id.my_list) RecyclerView mMyList;

    private AssessmentParentListAdapter myAdapter;
    private ColumnLayoutManager finishedLayoutManager;
    private AssessmentParentListAdapter finishedAdapter;
    private ColumnLayoutManager unfinishedLayoutManager;
    private AssessmentParentListAdapter unfinishedAdapter;
    /**
     * The current user's own records, shown in the my-list grid only in child-mutual mode.
     */
    private ArrayList<DDStudent> myRecordStudents;

    /**
     * Starts as the intent extra, which is -1 when absent. After each successful load it becomes
     * the server's remoteId, and the reload in onActivityResult uses that value.
     */
    private int taskId;
    /**
     * Remote id of the session's current student, read once in onCreate. Both the detail request
     * and the records request send it as the child.
     */
    private int childId;

    /**
     * Compared with "EvaluationTemplate::ChildMutual" to choose between child-mutual mode and the
     * start-button mode.
     */
    private String evaluationType;
    private ArrayList<DDStudent> finishedStudents;

    /**
     * Indexed by click position in the unfinished grid, so it must be the same list that was
     * handed to unfinishedAdapter.
     */
    ArrayList<DDStudent> unfinishedStudents;
    DDEvaluationTaskDetail task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_evaluation_task_progress_page);
        ButterKnife.bind(this);
        mFinishedList.setHasFixedSize(true);
        // Each grid lays its students out in five columns.
        finishedLayoutManager = new ColumnLayoutManager(this, 5);
        mFinishedList.setLayoutManager(finishedLayoutManager);
        finishedAdapter = new AssessmentParentListAdapter(this);
        mFinishedList.setAdapter(finishedAdapter);
        finishedAdapter.setClickListener(new AssessmentParentListAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                if(!evaluationType.equals("EvaluationTemplate::ChildMutual")) {
                }
            }
        });

        unfinishedLayoutManager = new ColumnLayoutManager(this, 5);
        mUnfinishedList.setLayoutManager(unfinishedLayoutManager);
        unfinishedAdapter = new AssessmentParentListAdapter(this);
        mUnfinishedList.setAdapter(unfinishedAdapter);
        unfinishedAdapter.setClickListener(new AssessmentParentListAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                // A parent may not evaluate their own child: the tapped student's remoteId is
                // compared with the session's current student. In that case a confirm dialog
                // explains this, and its button only dismisses it.
                if (unfinishedStudents.get(position).remoteId == AppSession.getCurrentStudent(ParentEvaluationDetailActivity.this).remoteId) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(ParentEvaluationDetailActivity.this);
                    confirmDialog.setMessage("您不能对自己的宝贝进行“宝贝互评”的操作哦～").setPositiveButton("知道了", v -> confirmDialog.dismiss()).show();
                } else if (task.lastEvaluationTime!= null && DDUtils.isSameDay(task.lastEvaluationTime, new Date())) {
                    Toast.makeText(ParentEvaluationDetailActivity.this, "您今天已经评价过了，明天再来哦!", Toast.LENGTH_SHORT).show();
                } else {
                    // Passes the whole task and the tapped student. The result returns under
                    // REQUEST_QUIZ, so a finished quiz refreshes all three grids.
                    Intent intent = new Intent();
                    intent.putExtra("extras_key_evaluation_task", task);
                    // The cast selects the Serializable overload of putExtra.
                    intent.putExtra("extras_key_student", (Serializable) unfinishedStudents.get(position));
                    intent.setClass(ParentEvaluationDetailActivity.this, EvaluationQuizActivity.class);
                    startActivityForResult(intent, REQUEST_QUIZ);
                }
            }
        });

        mMyList.setHasFixedSize(true);
        ColumnLayoutManager myLayoutManager = new ColumnLayoutManager(this, 5);
        mMyList.setLayoutManager(myLayoutManager);
        myAdapter = new AssessmentParentListAdapter(this);
        mMyList.setAdapter(myAdapter);
        myAdapter.setClickListener(new AssessmentParentListAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
            }
        });
        // -1 marks a missing extra. It is still sent as the task id of the first request.
        taskId = getIntent().getIntExtra("extras_key_evaluation_task_id", -1);
        childId = AppSession.getCurrentStudent(this).remoteId;
        setTitle("评价详情");
        loadTaskDetail(taskId);
    }

    /**
     * Shows a blocking progress dialog, asks for the task detail in the parent role for childId,
     * and fills the screen from the response. Both callbacks dismiss the dialog. A null body
     * leaves every view and field as it was.
     */
    private void loadTaskDetail(final int taskId) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("加载中");
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("as_role", "parent");
        params.put("child_id", String.valueOf(childId));

        DDApiClient.getService(this).getEvaluationTaskDetail(taskId, params, new Callback<DDEvaluationTaskDetail>() {
            @Override
            public void success(DDEvaluationTaskDetail ddEvaluationTaskDetail, Response response) {

                dialog.dismiss();
                if (ddEvaluationTaskDetail != null) {
                    task = ddEvaluationTaskDetail;
                    // Replaces taskId with the server's id, so later reloads ask for the task that
                    // was actually returned.
                    ParentEvaluationDetailActivity.this.taskId = ddEvaluationTaskDetail.remoteId;
                    // For a title "Daily habits" with a questionCount of 10, this shows "Daily
                    // habits(10项)".
                    mTaskTitle.setText(ddEvaluationTaskDetail.title + "(" + ddEvaluationTaskDetail.evaluationTemplate.questionCount + "项)");
                    mTaskCreator.setText(String.format("发起人: %s老师", ddEvaluationTaskDetail.author.fullName));
                    mTaskDeadline.setVisibility(ddEvaluationTaskDetail.isDone ? View.GONE : View.VISIBLE);
                    // For a finished task the deadline is hidden and the start button is
                    // relabelled for editing. onStartBtnClick branches on the same isDone flag to
                    // fetch and edit the existing record.
                    if (!ddEvaluationTaskDetail.isDone) {
                        mTaskDeadline.setText(String.format("到期提醒日期: %s", ddEvaluationTaskDetail.remindDate));
                    } else {
                        mTaskDeadline.setVisibility(View.INVISIBLE);
                        mStartBtn.setText("修改评价");
                    }
                    finishedStudents = ddEvaluationTaskDetail.studentInfo.finish;
                    unfinishedStudents = ddEvaluationTaskDetail.studentInfo.unfinish;
                    myRecordStudents = ddEvaluationTaskDetail.studentInfo.currentUserRecord;
                    evaluationType = ddEvaluationTaskDetail.evaluationType;
                    // The finished grid is shown whenever the list is non-null, even if it is
                    // empty. The other two grids also require at least one student.
                    if(finishedStudents!=null){
                        finishedAdapter.setStudents(finishedStudents);
                        mFinishedListContainer.setVisibility(View.VISIBLE);
                    } else mFinishedListContainer.setVisibility(View.GONE);

                    // In child-mutual mode the parent evaluates other children by tapping the
                    // unfinished grid, so the start button is hidden and the hint is shown
                    // instead.
                    if(evaluationType.equals("EvaluationTemplate::ChildMutual")) {
                        mBabyMutualHint.setVisibility(View.VISIBLE);
                        mStartBtn.setVisibility(View.GONE);
                        if (unfinishedStudents != null && unfinishedStudents.size()>0 ) {
                            unfinishedAdapter.setStudents(unfinishedStudents);
                            mUnfinishedListContainer.setVisibility(View.VISIBLE);
                        } else mUnfinishedListContainer.setVisibility(View.GONE);

                        if (myRecordStudents!=null && myRecordStudents.size()>0) {
                            myAdapter.setStudents(myRecordStudents);
                            mMyListContainer.setVisibility(View.VISIBLE);
                        } else mMyListContainer.setVisibility(View.GONE);
                    } else {
                        // In every other type the parent evaluates only their own child through
                        // the start button, so the mutual-only grids and the hint are hidden.
                        mUnfinishedListContainer.setVisibility(View.GONE);
                        mMyListContainer.setVisibility(View.GONE);
                        mBabyMutualHint.setVisibility(View.GONE);
                        mStartBtn.setVisibility(View.VISIBLE);
                    }
                    // dynamic update options menu
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                dialog.dismiss();
                // On network failure the screen keeps whatever it showed before. On the first load
                // that means empty views and a null task.
                Toast.makeText(ParentEvaluationDetailActivity.this, "网络错误! ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The modify menu item reuses the start button's handler and passes null, which is
        // harmless because the handler never reads its parameter. The item still falls through to
        // super.
        if (item.getItemId() == R.id.action_modify_evaluation) {
            onStartBtnClick(null);
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.start_btn)
    void onStartBtnClick(Button button) {
        if (task.isDone) {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("跳转中,请稍后...");
            dialog.show();
            // Records are requested by the task's remoteId, the user's current role and childId.
            DDApiClient.getService(this).getEvaluationRecords(task.remoteId, DDUserProfile.currentRole(this), childId, new Callback<DDEvaluationRecords>() {
                @Override
                public void success(DDEvaluationRecords ddEvaluationRecords, Response response) {
                    dialog.dismiss();
                    // Only the first record is edited. If the list is empty, the dialog closes and
                    // nothing else happens.
                    if (!ddEvaluationRecords.evaluations.isEmpty() && ddEvaluationRecords.evaluations.get(0) != null) {
                        Intent intent = new Intent(ParentEvaluationDetailActivity.this, EvaluationQuizActivity.class);
                        intent.putExtra("extras_key_modify_evaluation_answer", true);
                        intent.putExtra("extras_key_evaluation_record", ddEvaluationRecords.evaluations.get(0));
                        startActivityForResult(intent, REQUEST_QUIZ);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    dialog.dismiss();
                    Toast.makeText(ParentEvaluationDetailActivity.this, "获取评价记录失败! ", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Intent intent = new Intent(this, EvaluationQuizActivity.class);
            intent.putExtra("extras_key_evaluation_task", task);
            intent.putExtra("extras_key_student", AppSession.getCurrentStudent(this));
            // Started without a request code, so returning from this quiz does not trigger the
            // reload in onActivityResult.
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the quiz reports RESULT_OK, using the taskId stored by the last
        // successful load.
        if (requestCode == REQUEST_QUIZ && resultCode == RESULT_OK) {
            loadTaskDetail(taskId);
        }
    }
}
