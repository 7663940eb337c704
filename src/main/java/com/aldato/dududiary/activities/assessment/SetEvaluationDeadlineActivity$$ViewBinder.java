/*
 * Binds the deadline screen to SetEvaluationDeadlineActivity: the title and deadline text views,
 * their two containers, and the question template view. A tap anywhere on a container, not only on
 * its text, calls onTitleClick or onDeadlineClick through a debouncing listener with no argument.
 * unbind nulls all five fields but leaves both listeners set.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

/** ButterKnife's view binder of SetEvaluationDeadlineActivity (the generated code that the first commit lacks). */
public class SetEvaluationDeadlineActivity$$ViewBinder<T extends SetEvaluationDeadlineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eval_title, "field 'mEvalTitle'");
    target.mEvalTitle = finder.castView(view, R.id.eval_title, "field 'mEvalTitle'");
    // The container is both a field and the click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.title_container, "field 'mTitleContainer' and method 'onTitleClick'");
    target.mTitleContainer = finder.castView(view, R.id.title_container, "field 'mTitleContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The handler takes no parameter, so the clicked view is not passed on.
        target.onTitleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.eval_deadline, "field 'mEvalDeadline'");
    target.mEvalDeadline = finder.castView(view, R.id.eval_deadline, "field 'mEvalDeadline'");
    view = finder.findRequiredView(source, R.id.deadline_container, "field 'mDeadlineContainer' and method 'onDeadlineClick'");
    target.mDeadlineContainer = finder.castView(view, R.id.deadline_container, "field 'mDeadlineContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeadlineClick();
      }
    });
    // mQuestionTemplate gets a field but no click handler here.
    view = finder.findRequiredView(source, R.id.question_template, "field 'mQuestionTemplate'");
    target.mQuestionTemplate = finder.castView(view, R.id.question_template, "field 'mQuestionTemplate'");
  }

  @Override public void unbind(T target) {
    target.mEvalTitle = null;
    target.mTitleContainer = null;
    target.mEvalDeadline = null;
    target.mDeadlineContainer = null;
    target.mQuestionTemplate = null;
  }
}
