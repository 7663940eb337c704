/*
 * Binds the seven view fields of ParentAssessmentListAdapter.ViewHolder from an item layout. bind
 * finds each required view by id in source, and every field except unreadIndicator is cast to its
 * declared type. unreadIndicator is stored as a plain View, so no cast is needed. Any missing id
 * fails the lookup. unbind sets all seven fields back to null so the holder stops holding those
 * views.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

// Generated code from Butter Knife. Do not modify!
public class ParentAssessmentListAdapter$ViewHolder$$ViewBinder<T extends ParentAssessmentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_title, "field 'taskTitle'");
    target.taskTitle = finder.castView(view, R.id.task_title, "field 'taskTitle'");
    view = finder.findRequiredView(source, R.id.task_progress, "field 'taskProgress'");
    target.taskProgress = finder.castView(view, R.id.task_progress, "field 'taskProgress'");
    view = finder.findRequiredView(source, R.id.task_creator, "field 'taskCreator'");
    target.taskCreator = finder.castView(view, R.id.task_creator, "field 'taskCreator'");
    view = finder.findRequiredView(source, R.id.unread_indicator, "field 'unreadIndicator'");
    // No cast, because the field is declared as View.
    target.unreadIndicator = view;
    view = finder.findRequiredView(source, R.id.task_frame, "field 'taskFrame'");
    target.taskFrame = finder.castView(view, R.id.task_frame, "field 'taskFrame'");
    view = finder.findRequiredView(source, R.id.item_container, "field 'itemContainer'");
    target.itemContainer = finder.castView(view, R.id.item_container, "field 'itemContainer'");
    view = finder.findRequiredView(source, R.id.tv_finished, "field 'tvFinished'");
    target.tvFinished = finder.castView(view, R.id.tv_finished, "field 'tvFinished'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.taskTitle = null;
    target.taskProgress = null;
    target.taskCreator = null;
    target.unreadIndicator = null;
    target.taskFrame = null;
    target.itemContainer = null;
    target.tvFinished = null;
  }
}
