/*
 * Connects the activity's view fields to its layout. bind looks up each required view by resource
 * id, casts it into the matching field of the target, and routes clicks on the SMS alert view to
 * target.onSmsAlertClick; unbind clears the same ten fields. bind must run after the content view
 * is set, because every lookup is required.
 */
package com.aldato.dududiary.activities.assessment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

/**
 * Generic over T so one binder serves the activity and any subclass. It assigns target fields
 * directly, so those fields cannot be private in the activity.
 */
public class TeacherEvaluationDetailActivity$$ViewBinder<T extends com.aldato.dududiary.activities.assessment.TeacherEvaluationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description appears only in the exception findRequiredView throws when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.task_title, "field 'mTaskTitle'");
    target.mTaskTitle = finder.castView(view, R.id.task_title, "field 'mTaskTitle'");
    view = finder.findRequiredView(source, R.id.task_creator, "field 'mTaskCreator'");
    target.mTaskCreator = finder.castView(view, R.id.task_creator, "field 'mTaskCreator'");
    view = finder.findRequiredView(source, R.id.task_deadline, "field 'mTaskDeadline'");
    target.mTaskDeadline = finder.castView(view, R.id.task_deadline, "field 'mTaskDeadline'");
    // One lookup serves both the field and the click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.sms_alert, "field 'mSmsAlert' and method 'onSmsAlertClick'");
    target.mSmsAlert = finder.castView(view, R.id.sms_alert, "field 'mSmsAlert'");
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onSmsAlertClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clickedView) {
        target.onSmsAlertClick();
      }
    });
    view = finder.findRequiredView(source, R.id.alert_text, "field 'mAlertText'");
    target.mAlertText = finder.castView(view, R.id.alert_text, "field 'mAlertText'");
    view = finder.findRequiredView(source, R.id.sms_alert_container, "field 'mSmsAlertContainer'");
    target.mSmsAlertContainer = finder.castView(view, R.id.sms_alert_container, "field 'mSmsAlertContainer'");
    view = finder.findRequiredView(source, R.id.unfinished_list, "field 'mUnfinishedList'");
    target.mUnfinishedList = finder.castView(view, R.id.unfinished_list, "field 'mUnfinishedList'");
    view = finder.findRequiredView(source, R.id.unfinished_list_container, "field 'mUnfinishedListContainer'");
    target.mUnfinishedListContainer = finder.castView(view, R.id.unfinished_list_container, "field 'mUnfinishedListContainer'");
    view = finder.findRequiredView(source, R.id.finished_list, "field 'mFinishedList'");
    target.mFinishedList = finder.castView(view, R.id.finished_list, "field 'mFinishedList'");
    view = finder.findRequiredView(source, R.id.finished_list_container, "field 'mFinishedListContainer'");
    target.mFinishedListContainer = finder.castView(view, R.id.finished_list_container, "field 'mFinishedListContainer'");
  }

  @Override
  public void unbind(final T target) {
    target.mTaskTitle = null;
    target.mTaskCreator = null;
    target.mTaskDeadline = null;
    target.mSmsAlert = null;
    target.mAlertText = null;
    target.mSmsAlertContainer = null;
    target.mUnfinishedList = null;
    target.mUnfinishedListContainer = null;
    target.mFinishedList = null;
    target.mFinishedListContainer = null;
  }
}
