/*
 * Lets a teacher set the title and remind date of an evaluation task, then creates the task or, in
 * edit mode, updates an existing one through the API client. onCreate picks the mode from an
 * intent flag. Edit mode takes the task, its remote id and its template from the intent, while
 * create mode takes only a template. startSync fills in the title, the deadline text and the
 * question list, and two tap handlers let the user change the title and deadline through dialogs.
 * The done menu item sends the title and deadline fields. A local broadcast announces the created
 * or modified task before the screen finishes.
 */
package com.aldato.dududiary.activities.assessment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.QuestionTemplateListAdapter;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.events.ActivityFinishEvent;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.models.DDEvaluationTask;
import com.aldato.dududiary.models.DDEvaluationTemplate;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.ConfirmDialog;
import com.aldato.dududiary.views.InputDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetEvaluationDeadlineActivity extends DDActionBarActivity {

  @Bind(R.id.eval_title) TextView mEvalTitle;
  @Bind(R.id.title_container) LinearLayout mTitleContainer;
  @Bind(R.id.eval_deadline) TextView mEvalDeadline;
  @Bind(R.id.deadline_container) LinearLayout mDeadlineContainer;
  @Bind(R.id.question_template) RecyclerView mQuestionTemplate;
  /**
   * Source of the question list and, on create, of the evaluation_template_id that is sent; if the
   * create intent has no template extra it stays null and startSync is skipped.
   */
  private DDEvaluationTemplate evaluationTemplate;

  /**
   * Remote id of the task being edited; it is set only in edit mode and is the target of the
   * update call.
   */
  private int taskId;
  private boolean isEditMode;
  private DDEvaluationTask evaluationTask;

  private int classRecordId;
  /**
   * title and deadline are the values sent to the server, kept apart from the TextViews;
   * startSync, the title dialog and the date dialog are their only writers, and deadline always
   * takes the yyyy-MM-dd shape.
   */
  private String title;
  private String deadline;

  private QuestionTemplateListAdapter questionAdapter;
  private LinearLayoutManager layoutManager;
  // Error code returned when an evaluation task for this month already exists
  private static final int ERROR_CODE_TASK_EXISTS = 51;

  /**
   * Rebuilt each time the deadline dialog opens and only read there.
   */
  private Calendar calendar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_evaluation_set_deadline);
    ButterKnife.bind(this);

    isEditMode = getIntent().getBooleanExtra(
        "extras_key_evaluation_operation_type", false);
    if (isEditMode) {
      evaluationTask =
          (DDEvaluationTask) getIntent().getSerializableExtra("extras_key_evaluation_task");
      // remoteId is read without a null check, so the task extra must be present whenever the edit
      // flag is true.
      taskId = evaluationTask.remoteId;
      evaluationTemplate = evaluationTask.evaluationTemplate;
    } else {
      evaluationTemplate = (DDEvaluationTemplate) getIntent().getSerializableExtra(
          "extras_key_evaluation_template");
    }

    // The session's current class record is dereferenced directly, so one must exist; its id goes
    // into the create request.
    classRecordId = AppSession.getCurrentClassRecord(this).remoteId;

    layoutManager = new LinearLayoutManager(this);
    mQuestionTemplate.setLayoutManager(layoutManager);
    questionAdapter = new QuestionTemplateListAdapter(this);
    mQuestionTemplate.setAdapter(questionAdapter);

    setTitle("标题与到期时间");

    // Without a template, title and deadline stay null and both views stay empty until the user
    // fills them through the dialogs.
    if (evaluationTemplate != null) {
      startSync();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_done, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // A request goes out only when both views show text; otherwise the tap falls through to super
    // without any message.
    if (item.getItemId() == R.id.action_done
        && mEvalTitle.getText().length() > 0
        && mEvalDeadline.getText().length() > 0) {
      if (isEditMode) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("修改评价任务中...");
        progressDialog.show();
        Map<String, String> options = new HashMap<>();
        // An edit sends only the remind date and title; the task's template and class record are
        // not sent again.
        options.put("remind_date", deadline);
        options.put("title", title);
        DDApiClient.getService(this).updateEvaluationTask(taskId, options,
            new Callback<DDEvaluationTask>() {
              @Override public void success(DDEvaluationTask ddEvaluationTask, Response response) {
                progressDialog.dismiss();
                // A null body still dismisses the progress dialog but leaves the screen open with
                // no message.
                if (ddEvaluationTask != null) {
                  Toast.makeText(SetEvaluationDeadlineActivity.this, "修改成功!", Toast.LENGTH_SHORT)
                      .show();
                  LocalBroadcastManager.getInstance(SetEvaluationDeadlineActivity.this)
                      .sendBroadcast(new Intent("com.aldato.dududiary.action_evaluation_task_modified"));
                  finish();
                }
              }

              @Override public void failure(RetrofitError error) {
                progressDialog.dismiss();
                Toast.makeText(SetEvaluationDeadlineActivity.this, "修改失败! ", Toast.LENGTH_SHORT)
                    .show();
              }
            });
      } else {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("创建评价任务中...");
        progressDialog.show();
        Map<String, String> options = new HashMap<>();
        // The template id is optional, so a task can be created from title, class and date alone.
        if (evaluationTemplate != null) {
          options.put("evaluation_template_id", String.valueOf(evaluationTemplate.remoteId));
        }
        options.put("class_record_id", String.valueOf(classRecordId));
        options.put("remind_date", deadline);
        options.put("title", title);
        DDApiClient.getService(this).createEvaluationTask(options, new Callback<DDEvaluationTask>() {
          @Override public void success(DDEvaluationTask ddEvaluationTask, Response response) {
            progressDialog.dismiss();
            if (ddEvaluationTask != null) {
              Toast.makeText(SetEvaluationDeadlineActivity.this, "创建成功!", Toast.LENGTH_SHORT)
                  .show();
              LocalBroadcastManager.getInstance(SetEvaluationDeadlineActivity.this)
                  .sendBroadcast(new Intent("com.aldato.dududiary.action_evaluation_task_created"));
              // Besides the broadcast, an ActivityFinishEvent is posted on the app event bus
              // before finish; its subscribers decide which screens react to it.
              EventBus.getInstance().post(new ActivityFinishEvent());
              finish();
            }
          }

          @Override public void failure(RetrofitError error) {
            progressDialog.dismiss();
            // Only the task-exists code gets a dialog. Any other failure closes the progress
            // dialog and shows a short message.
            if (DDApiClient.getErrorCodeFromError(error) == ERROR_CODE_TASK_EXISTS) {
              final ConfirmDialog confirmDialog = new ConfirmDialog(SetEvaluationDeadlineActivity.this);
              confirmDialog.setTitle("创建失败")
                  .setMessage("本月家长评价已存在，请前往“家长评价任务”查看。")
                  .setPositiveButton("查看", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                    }
                  })
                  .setNegativeButton("取消", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                      confirmDialog.dismiss();
                    }
                  });
              confirmDialog.show();
            } else {
              Toast.makeText(SetEvaluationDeadlineActivity.this, "创建失败! ", Toast.LENGTH_SHORT)
                  .show();
            }
          }
        });
      }
    }
    // The base result is returned for every item, including done, whether or not a request was
    // sent.
    return super.onOptionsItemSelected(item);
  }

  @OnClick(R.id.title_container) void onTitleClick() {
    // The dialog opens with the title now shown, so editing starts from the current text.
    final InputDialog inputDialog = InputDialog.newInstance(this);
    inputDialog.setTitle("修改评价标题")
        .setInputText(mEvalTitle.getText().toString())
        .setPositiveButton(android.R.string.ok,
            (dialog, which) -> updateTitle(inputDialog, dialog, which))
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  private void updateTitle(InputDialog inputDialog, DialogInterface dialog, int which) {
    // Whatever the dialog returns is stored and shown; if it is empty, the done check on the title
    // view fails.
    title = inputDialog.getInputText();
    mEvalTitle.setText(title);
  }

  @OnClick(R.id.deadline_container) void onDeadlineClick() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    final LayoutInflater inflater = getLayoutInflater();
    // Inflate and set the layout for the dialog
    // Pass null as the parent view because its going in the dialog layout
    final View view = inflater.inflate(R.layout.date_picker_dialog, null);
    final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
    datePicker.setCalendarViewShown(false);

    // The calendar starts at the current time and is passed, with the stored deadline and its
    // pattern, to DDUtils.setCalendarFromString. Its fields then seed the picker, so the picker
    // opens on whatever that call leaves in the calendar.
    calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    DDUtils.setCalendarFromString(calendar, deadline, "yyyy-MM-dd");
    // No change listener is set, so the date is only read when OK is pressed.
    datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH), null);
    builder.setView(view);

    builder.setTitle(R.string.dialog_title_select_date);

    builder.setPositiveButton(android.R.string.ok,
        (dialog, which) -> saveDeadline(datePicker, dialog, which));
    builder.setNegativeButton(android.R.string.cancel,
        (dialog, which) -> dismissDialog(dialog, which));

    builder.create().show();
  }

  private void saveDeadline(DatePicker datePicker, DialogInterface dialog, int which) {
    // DatePicker months are zero-based, hence the +1. With %02d padding, month index 2 and day 5
    // give "-03-05" after the year, the same yyyy-MM-dd shape startSync writes.
    deadline = String.format("%d-%02d-%02d", datePicker.getYear(), (datePicker.getMonth() + 1),
        datePicker.getDayOfMonth());
    mEvalDeadline.setText(deadline);
    dialog.cancel();
  }

  /**
   * Shared cancel handler for the date dialog; it is static because it touches no activity state.
   */
  static void dismissDialog(DialogInterface dialog, int which) {
    dialog.cancel();
  }

  /**
   * Runs only from onCreate. It seeds the title from the template. Edit mode keeps the task's
   * own title and stored remind date; create mode defaults to today, formatted in the device's default time
   * zone.
   */
  private void startSync() {
    title = isEditMode ? evaluationTask.title : evaluationTemplate.title;
    mEvalTitle.setText(title);
    if (isEditMode) {
      deadline = evaluationTask.remindDate;
    } else {
      // Same yyyy-MM-dd pattern as the date dialog, so both ways of setting the deadline give the
      // server one format.
      DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
      String date = df.format(new Date());
      deadline = date;
    }
    mEvalDeadline.setText(deadline);
    // The question list always comes from evaluationTemplate; in edit mode that is the template
    // attached to the task.
    questionAdapter.setTemplates(evaluationTemplate.questionTemplates);
  }
}
