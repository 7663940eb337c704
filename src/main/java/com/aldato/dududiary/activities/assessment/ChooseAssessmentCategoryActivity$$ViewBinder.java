/*
 * Connects ChooseAssessmentCategoryActivity to its layout for ButterKnife. bind looks up ten
 * TextViews by id and stores them in the activity's fields. It then puts click listeners on five
 * container views, each calling the matching activity handler. ButterKnife.bind(this) in the
 * activity reaches this class, so binding must happen after setContentView or the lookups fail.
 * unbind clears only the field references.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

/**
 * Generic on T so the same binder also serves subclasses of the activity. It assigns the fields
 * directly, which is why they are package-private in the activity.
 */
public class ChooseAssessmentCategoryActivity$$ViewBinder<T extends ChooseAssessmentCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source; the quoted text only names the
    // field in that error. castView then checks the type, so a view under this id that is not a
    // TextView also fails here.
    view = finder.findRequiredView(source, R.id.teacher_eval_in_progress, "field 'mTeacherEvalInProgressTxt'");
    target.mTeacherEvalInProgressTxt = finder.castView(view, R.id.teacher_eval_in_progress, "field 'mTeacherEvalInProgressTxt'");
    view = finder.findRequiredView(source, R.id.teacher_eval_finished, "field 'mTeacherEvalFinishedTxt'");
    target.mTeacherEvalFinishedTxt = finder.castView(view, R.id.teacher_eval_finished, "field 'mTeacherEvalFinishedTxt'");
    view = finder.findRequiredView(source, R.id.parent_eval_in_progress, "field 'mParentEvalInProgressTxt'");
    target.mParentEvalInProgressTxt = finder.castView(view, R.id.parent_eval_in_progress, "field 'mParentEvalInProgressTxt'");
    view = finder.findRequiredView(source, R.id.parent_eval_finished, "field 'mParentEvalFinishedTxt'");
    target.mParentEvalFinishedTxt = finder.castView(view, R.id.parent_eval_finished, "field 'mParentEvalFinishedTxt'");
    view = finder.findRequiredView(source, R.id.baby_self_in_progress, "field 'mBabySelfInProgressTxt'");
    target.mBabySelfInProgressTxt = finder.castView(view, R.id.baby_self_in_progress, "field 'mBabySelfInProgressTxt'");
    view = finder.findRequiredView(source, R.id.baby_self_finished, "field 'mBabySelfFinishedTxt'");
    target.mBabySelfFinishedTxt = finder.castView(view, R.id.baby_self_finished, "field 'mBabySelfFinishedTxt'");
    view = finder.findRequiredView(source, R.id.baby_mutual_in_progress, "field 'mBabyMutualInProgressTxt'");
    target.mBabyMutualInProgressTxt = finder.castView(view, R.id.baby_mutual_in_progress, "field 'mBabyMutualInProgressTxt'");
    view = finder.findRequiredView(source, R.id.baby_mutual_finished, "field 'mBabyMutualFinishedTxt'");
    target.mBabyMutualFinishedTxt = finder.castView(view, R.id.baby_mutual_finished, "field 'mBabyMutualFinishedTxt'");
    view = finder.findRequiredView(source, R.id.theme_eval_in_progress, "field 'mThemeEvalInProgressTxt'");
    target.mThemeEvalInProgressTxt = finder.castView(view, R.id.theme_eval_in_progress, "field 'mThemeEvalInProgressTxt'");
    view = finder.findRequiredView(source, R.id.theme_eval_finished, "field 'mThemeEvalFinishedTxt'");
    target.mThemeEvalFinishedTxt = finder.castView(view, R.id.theme_eval_finished, "field 'mThemeEvalFinishedTxt'");
    view = finder.findRequiredView(source, R.id.teacher_eval_container, "method 'onTeacherEvalClick'");
    // DebouncingOnClickListener drops taps that arrive before the main thread has handled the
    // previous one. This guards against starting the template screen twice from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTeacherEvalClick();
      }
    });
    view = finder.findRequiredView(source, R.id.parent_eval_container, "method 'onParentEvalClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onParentEvalClick();
      }
    });
    view = finder.findRequiredView(source, R.id.baby_self_container, "method 'onBabySelfClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBabySelfClick();
      }
    });
    view = finder.findRequiredView(source, R.id.baby_mutual_container, "method 'onBabyMutualClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBabyMutualClick();
      }
    });
    view = finder.findRequiredView(source, R.id.theme_eval_container, "method 'onThemeEvalClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onThemeEvalClick();
      }
    });
  }

  /**
   * Nulls only the ten TextView fields so the views can be released with the activity. The click
   * listeners set in bind stay on their views and still point at the target.
   */
  @Override public void unbind(T target) {
    target.mTeacherEvalInProgressTxt = null;
    target.mTeacherEvalFinishedTxt = null;
    target.mParentEvalInProgressTxt = null;
    target.mParentEvalFinishedTxt = null;
    target.mBabySelfInProgressTxt = null;
    target.mBabySelfFinishedTxt = null;
    target.mBabyMutualInProgressTxt = null;
    target.mBabyMutualFinishedTxt = null;
    target.mThemeEvalInProgressTxt = null;
    target.mThemeEvalFinishedTxt = null;
  }
}
