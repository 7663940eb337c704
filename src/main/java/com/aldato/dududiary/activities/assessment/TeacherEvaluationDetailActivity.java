/*
 * Shows one evaluation task: a header, an SMS reminder area, and two four-column grids of students
 * who have and have not finished. onCreate reads the task from the intent and calls setupLists,
 * which builds the grids and then calls loadTaskDetail. The loaded detail fills taskDetail, the
 * student lists and canEvaluateToday. Grid clicks, the options menu and the quiz intents all read
 * that shared state. A quiz that returns RESULT_OK under REQUEST_REFRESH triggers a reload, and
 * the menu is rebuilt after each load because it depends on taskDetail.
 */
package com.aldato.dududiary.activities.assessment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.AssessmentParentListAdapter;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.DududiaryApp;
import com.aldato.dududiary.models.DDEvaluationRecords;
import com.aldato.dududiary.models.DDEvaluationTask;
import com.aldato.dududiary.models.DDEvaluationTaskDetail;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.views.ColumnLayoutManager;
import com.aldato.dududiary.views.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TeacherEvaluationDetailActivity extends DDActionBarActivity {

  /**
   * UI binding
   */
  @Bind(R.id.task_title) TextView mTaskTitle;
  @Bind(R.id.task_creator) TextView mTaskCreator;
  @Bind(R.id.task_deadline) TextView mTaskDeadline;

  @Bind(R.id.sms_alert) TextView mSmsAlert;
  @Bind(R.id.alert_text) TextView mAlertText;
  @Bind(R.id.sms_alert_container) LinearLayout mSmsAlertContainer;

  @Bind(R.id.unfinished_list) RecyclerView mUnfinishedList;
  @Bind(R.id.unfinished_list_container) LinearLayout mUnfinishedListContainer;
  @Bind(R.id.finished_list) RecyclerView mFinishedList;
  @Bind(R.id.finished_list_container) LinearLayout mFinishedListContainer;

  /**
   * Sends the reminder for taskRemoteId behind a progress dialog. The container that holds this
   * button is visible only for task types other than MY_TASKS and parent_TASKS whose task is not
   * done.
   */
  @OnClick(R.id.sms_alert)
  void onSmsAlertClick() {

    final ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("正在发送短信提醒, 请稍后...");
    progressDialog.show();

    DDApiClient.getService(TeacherEvaluationDetailActivity.this).sendEvaluationSmsRemind(taskRemoteId, new Callback<JsonObject>() {

      // On success the explanatory text replaces the button, which is hidden so the same screen
      // cannot send again.
      public void onSmsSent(JsonObject response, Response response2) {
        progressDialog.dismiss();

        mAlertText.setText("短信已发送至未完成宝贝的家长，一天只能短信提醒一次哦");
        mSmsAlert.setVisibility(View.GONE);
      }

      @Override
      public void success(JsonObject jsonObject, Response response) {
        onSmsSent(jsonObject, response);
      }

      @Override
      public void failure(RetrofitError error) {
        progressDialog.dismiss();
        // Error code 212 gets its own toast; any other failure shows the generic message with the
        // error text.
        if (DDApiClient.getErrorCodeFromError(error) == 212) {
          Toast.makeText(TeacherEvaluationDetailActivity.this, "今日您已经发送过短信提醒了，一天只能短信提醒一次哦！", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(TeacherEvaluationDetailActivity.this, "发送短信提醒失败! 错误信息: "
                         + error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * A result of RESULT_OK under REQUEST_REFRESH reloads the detail in place. A result of RESULT_OK
   * under REQUEST_EVALUATION closes this screen.
   */
  private static final int REQUEST_REFRESH = 1;
  private static final int REQUEST_EVALUATION = 2;

  /**
   * Stays null until the first successful load. Quiz intents and onCreateOptionsMenu read it, and
   * the menu adds no parent items while it is null.
   */
  private DDEvaluationTaskDetail taskDetail;

  /**
   * Compared against "MY_TASKS" and "parent_TASKS". Any other value is loaded with the teacher
   * role.
   */
  private String taskType;
  private int taskRemoteId;

  private AssessmentParentListAdapter unfinishedAdapter;
  private AssessmentParentListAdapter finishedAdapter;
  /**
   * Both lists are replaced by each load. Grid click positions index straight into them, so they
   * must match what the adapters hold.
   */
  private ArrayList<DDStudent> unfinishedStudents;
  private ArrayList<DDStudent> finishedStudents;
  /**
   * Comes from the intent extra. Its author decides whether the edit menu appears, and it is the
   * object handed to the edit screen.
   */
  private DDEvaluationTask evaluationTask;

  /**
   * Sent as child_id in the parent role, compared against the picked student in mutual mode, and
   * passed to the quiz for the parent's own evaluation.
   */
  private DDStudent currentStudent;
  /**
   * Holds 1 for ChildMutual, 2 for Parent and 0 for ChildSelf. Any other type also leaves 0, the
   * int default.
   */
  private int evaluationMode;

  // can evaluate today
  private boolean canEvaluateToday = true;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_evaluation_task_progress_page);
    // Binding must come before setupLists, which configures the bound RecyclerViews.
    ButterKnife.bind(this);

    Intent intent = getIntent();
    // The task extra is required: its remoteId and evaluationType are read right away.
    evaluationTask = (DDEvaluationTask) intent.getSerializableExtra("extras_key_evaluation_task");
    taskRemoteId = evaluationTask.remoteId;
    taskType = intent.getStringExtra("extras_key_evaluation_task_type");
    currentStudent = AppSession.getCurrentStudent(this);

    if (evaluationTask.evaluationType.equals("EvaluationTemplate::ChildMutual")) {
      evaluationMode = 1;
    } else if (evaluationTask.evaluationType.equals("EvaluationTemplate::Parent")) {
      evaluationMode = 2;
    } else if (evaluationTask.evaluationType.equals("EvaluationTemplate::ChildSelf")) {
      evaluationMode = 0;
    }

    // Default title
    setTitle("评价详情");

    setupLists(taskRemoteId, taskType);
  }


  /**
   * Both grids need their adapters before loadTaskDetail runs, because onDetailLoaded feeds
   * students into them. The load is therefore started last.
   */
  private void setupLists(final int taskId, final String taskType) {
    ColumnLayoutManager layoutManager = new ColumnLayoutManager(this, 4);
    mUnfinishedList.setHasFixedSize(true);
    mUnfinishedList.setLayoutManager(layoutManager);
    this.unfinishedAdapter = new AssessmentParentListAdapter(this);
    mUnfinishedList.setAdapter(this.unfinishedAdapter);
    this.unfinishedAdapter.setClickListener(new AssessmentParentListAdapter.OnChildClickListener() {
      @Override
      public void onChildClick(View view, int position) {
        // In MY_TASKS any unfinished student opens the quiz for that student with the loaded
        // detail.
        if (TeacherEvaluationDetailActivity.this.taskType.equals("MY_TASKS")) {
          Intent intent = new Intent();
          intent.putExtra("extras_key_evaluation_task", taskDetail);
          intent.putExtra("extras_key_student", unfinishedStudents.get(position));
          intent.setClass(TeacherEvaluationDetailActivity.this, EvaluationQuizActivity.class);
          startActivityForResult(intent, REQUEST_REFRESH);
        } else if (TeacherEvaluationDetailActivity.this.taskType.equals("parent_TASKS") && evaluationMode == 1) {

          // 宝贝互评只能评价一位
          if (!canEvaluateToday) {
            ToastUtils.showToast(TeacherEvaluationDetailActivity.this, "宝贝互评每天只能评价一位哦");
          } else {
            DDStudent selectedStudent = unfinishedStudents.get(position);

            // Matching is by remoteId, so a different DDStudent instance for the same child is
            // still refused.
            if (selectedStudent.remoteId == currentStudent.remoteId) {
              ToastUtils.showToast(TeacherEvaluationDetailActivity.this, "宝贝互评不能评价您自己的宝贝哦");
            } else {
              Intent intent = new Intent();
              intent.putExtra("extras_key_evaluation_task", taskDetail);
              intent.putExtra("extras_key_student", selectedStudent);
              intent.setClass(TeacherEvaluationDetailActivity.this, EvaluationQuizActivity.class);
              startActivityForResult(intent, REQUEST_REFRESH);
            }
          }
        }
      }
    });

    ColumnLayoutManager finishedLayoutManager = new ColumnLayoutManager(this, 4);
    mFinishedList.setHasFixedSize(true);
    mFinishedList.setLayoutManager(finishedLayoutManager);
    this.finishedAdapter = new AssessmentParentListAdapter(this);
    mFinishedList.setAdapter(this.finishedAdapter);
    this.finishedAdapter.setClickListener(new AssessmentParentListAdapter.OnChildClickListener() {
      @Override
      public void onChildClick(View view, int position) {
        // Only MY_TASKS reacts. It opens the result screen by task and student id, and this
        // activity finishes instead of waiting for a result.
        if (taskType.equals("MY_TASKS")) {
          Intent intent = new Intent();
          intent.putExtra("extras_key_evaluation_task_id", taskRemoteId);
          intent.putExtra("extras_key_student_id", finishedStudents.get(position).remoteId);
          intent.setClass(TeacherEvaluationDetailActivity.this, EvaluationRecordResultActivity.class);
          startActivity(intent);
          finish();
        }
      }
    });

    loadTaskDetail(taskId, taskType);
  }

  /**
   * Requests the detail as role "parent" with the current child's id for parent_TASKS, and as
   * "teacher" otherwise. The callback then rewrites the header, the SMS area and both grids.
   */
  private void loadTaskDetail(final int taskId, final String taskType) {

    final ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("加载中...");
    progressDialog.show();

    Map<String, String> params = new HashMap<>();

    if (this.taskType.equals("parent_TASKS")) {
      params.put("as_role", "parent");
      // The child id is sent as a decimal string built by concatenation.
      params.put("child_id", currentStudent.remoteId + "");
    } else {
      params.put("as_role", "teacher");
    }

    DDApiClient.getService(this).getEvaluationTaskDetail(taskId, params, new Callback<DDEvaluationTaskDetail>() {

      @Override
      public void success(DDEvaluationTaskDetail ddEvaluationTaskDetail, Response response) {
        onDetailLoaded(ddEvaluationTaskDetail, response);
      }

      public void onDetailLoaded(final DDEvaluationTaskDetail detail, Response response) {
        progressDialog.dismiss();
        // A null body only dismisses the dialog and leaves the screen as it was.
        if (detail != null) {
          taskDetail = detail;

          // Year, month and day are compared in the device's default time zone. An evaluation at
          // 23:50 yesterday leaves canEvaluateToday true even ten minutes later.
          if (taskDetail.lastEvaluationTime != null) {
            Date lastEvalTime = taskDetail.lastEvaluationTime;

            Calendar c = Calendar.getInstance();
            int todayYear = c.get(Calendar.YEAR);
            int todayMonth = c.get(Calendar.MONTH);
            int todayDay = c.get(Calendar.DATE);

            c.setTime(lastEvalTime);
            int thatYear = c.get(Calendar.YEAR);
            int thatMonth = c.get(Calendar.MONTH);
            int thatDay = c.get(Calendar.DATE);

            // 上次评价的时间与今天是同一天则今天不能再评价
            if (thatYear == todayYear && todayMonth == thatMonth && thatDay == todayDay) {
              canEvaluateToday = false;
            }
          }

          // Header
          mTaskTitle.setText(detail.title + "("+detail.evaluationTemplate.questionCount+"项)");
          setTitle(detail.title);

          if (detail.author != null) {
            mTaskCreator.setText(detail.author.getDisplayName());
          }

          // The deadline is shown, with remindDate as its text, only while the task is not done.
          mTaskDeadline.setVisibility(detail.isDone ? View.GONE : View.VISIBLE);

          if (!detail.isDone) {
            mTaskDeadline.setText(detail.remindDate);
          }

          // SMS alert
          if (taskType.equals("MY_TASKS") || taskType.equals("parent_TASKS") || detail.isDone) {
            mSmsAlertContainer.setVisibility(View.GONE);
          } else {
            mSmsAlertContainer.setVisibility(View.VISIBLE);
          }

          // Finished and unfinished list
          finishedStudents = detail.studentInfo.finish;
          unfinishedStudents = detail.studentInfo.unfinish;

          // Finished list

          if (finishedStudents != null && finishedStudents.size() > 0) {
            finishedAdapter.setStudents(finishedStudents);
            mFinishedListContainer.setVisibility(View.VISIBLE);
          } else {
            mFinishedListContainer.setVisibility(View.GONE);
          }

          // Unfinished list

          if (unfinishedStudents != null && unfinishedStudents.size() > 0) {
            unfinishedAdapter.setStudents(unfinishedStudents);
            mUnfinishedListContainer.setVisibility(View.VISIBLE);

          } else {
            mUnfinishedListContainer.setVisibility(View.GONE);
          }

          // Today is formatted as yyyy-MM-dd in GMT+8 and compared to the lastRemindDate string,
          // independent of the device zone. With the device at 23:30 UTC, the GMT+8 date is
          // already the next day.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
          sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
          String today = sdf.format(new Date());

          if (today.equals(taskDetail.lastRemindDate)) {
            mSmsAlert.setVisibility(View.GONE);
            mAlertText.setText("短信已发送至未完成宝贝的家长，一天只能短信提醒一次哦");
          }

          // Forces onCreateOptionsMenu to run again now that taskDetail is set.
          invalidateOptionsMenu();
        }
      }

      @Override
      public void failure(RetrofitError error) {
        progressDialog.dismiss();
        // On failure the grids and header keep whatever an earlier load put there.
        Toast.makeText(TeacherEvaluationDetailActivity.this, "网络错误! ", Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

    if (requestCode == REQUEST_REFRESH && resultCode == Activity.RESULT_OK) {
      loadTaskDetail(taskRemoteId, taskType);
    } else if (requestCode == REQUEST_EVALUATION && resultCode == Activity.RESULT_OK) {
      finish();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    if (this.taskType.equals("parent_TASKS")) {

      // 没有完成评价, 显示"去评价"按钮
      if (taskDetail != null && evaluationMode != 1) {
        if (!taskDetail.isDone) {
          getMenuInflater().inflate(R.menu.menu_evaluation, menu);
        } else {
          final boolean isEnglishVersion = DududiaryApp.isEnglishVersion();
          if (!isEnglishVersion) {
            getMenuInflater().inflate(R.menu.menu_modify_evaluation, menu);
          }

        }
      }

    } else {

      // 评价我布置的任务
      if (DDUserProfile.getCurrentUserProfile(this) != null
          && evaluationTask.author != null
          && DDUserProfile.getCurrentUserProfile(this).userId() == evaluationTask.author.remoteId) {
        getMenuInflater().inflate(R.menu.menu_edit_evaluation_task, menu);
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.edit_task) {
      Intent intent = new Intent();
      intent.putExtra("extras_key_evaluation_task", evaluationTask);
      intent.putExtra("extras_key_evaluation_operation_type", true);
      intent.setClass(this, SetEvaluationDeadlineActivity.class);
      startActivity(intent);
    } else if (item.getItemId() == R.id.delete_task) {
      final ConfirmDialog dialog = new ConfirmDialog(this);
      dialog.setTitleText("删除该评价任务").setMessageText(String.format("%s位宝贝已被评价, 确定要删除吗？", finishedStudents == null ? 0 : finishedStudents.size())).setPositiveButton("删除", view -> deleteTask(view))
          .setNegativeButton("取消", view -> dismissDialog(dialog, view)).showDialog();
    } else if (item.getItemId() == R.id.action_evaluation) {
      Intent intent = new Intent();
      intent.putExtra("extras_key_evaluation_task", taskDetail);
      intent.putExtra("extras_key_student", currentStudent);
      intent.setClass(TeacherEvaluationDetailActivity.this, EvaluationQuizActivity.class);
      startActivityForResult(intent, REQUEST_EVALUATION);
    } else if (item.getItemId() == R.id.action_modify_evaluation) {
      DDApiClient.getService(this)
          .getEvaluationRecords(taskDetail.remoteId, DDUserProfile.currentRole(this), currentStudent.remoteId, new Callback<DDEvaluationRecords>() {

            @Override
            public void success(DDEvaluationRecords records, Response response) {
              onRecordsLoaded(records, response);
            }

            public void onRecordsLoaded(DDEvaluationRecords records, Response response) {
              // Only the first record, if any, is opened for modification.
              if (!records.evaluations.isEmpty() && records.evaluations.get(0) != null) {
                Intent intent = new Intent(TeacherEvaluationDetailActivity.this, EvaluationQuizActivity.class);
                intent.putExtra("extras_key_modify_evaluation_answer", true);
                intent.putExtra("extras_key_evaluation_record", records.evaluations.get(0));
                // REQUEST_REFRESH means a saved modification reloads this screen rather than
                // closing it.
                startActivityForResult(intent, REQUEST_REFRESH);
              }
            }

            @Override
            public void failure(RetrofitError error) {
              Toast.makeText(TeacherEvaluationDetailActivity.this, "获取评价记录失败! ", Toast.LENGTH_SHORT).show();
            }
          });
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Has the click-lambda shape so it can serve as the negative button handler; the view argument
   * is not needed.
   */
  private static void dismissDialog(ConfirmDialog dialog, View view) {
    dialog.dismissDialog();
  }

  /**
   * Deletes the task by taskRemoteId. On success it toasts and finishes this activity; on failure
   * it toasts and stays.
   */
  private void deleteTask(View button) {

    final ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("删除任务中, 请稍后...");
    progressDialog.show();

    DDApiClient.getService(this).deleteEvaluationTask(taskRemoteId, new Callback<JsonObject>() {

      @Override
      public void success(JsonObject jsonObject, Response response) {
        onTaskDeleted(jsonObject, response);
      }

      public void onTaskDeleted(JsonObject jsonObject, Response response) {
        progressDialog.dismiss();

        Toast.makeText(TeacherEvaluationDetailActivity.this, "任务删除成功!", Toast.LENGTH_SHORT).show();

        finish();
      }

      @Override
      public void failure(RetrofitError error) {
        progressDialog.dismiss();
        Toast.makeText(TeacherEvaluationDetailActivity.this, "任务删除失败! ", Toast.LENGTH_SHORT).show();
      }

    });
  }
}
