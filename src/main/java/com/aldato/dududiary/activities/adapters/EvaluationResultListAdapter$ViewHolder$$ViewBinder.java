/*
 * Assigns an evaluation result row's question text, scale option, other-type option and image list
 * to the holder, and unbind clears them. No listeners are set.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/** ButterKnife's view binder of ViewHolder (the generated code that the first commit lacks). */
public class EvaluationResultListAdapter$ViewHolder$$ViewBinder<T extends EvaluationResultListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both option views are required ids, so a row layout must contain both even when it shows only
   * one of them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_desc, "field 'questionDesc'");
    target.questionDesc = finder.castView(view, R.id.question_desc, "field 'questionDesc'");
    view = finder.findRequiredView(source, R.id.scale_option, "field 'scaleOption'");
    target.scaleOption = finder.castView(view, R.id.scale_option, "field 'scaleOption'");
    view = finder.findRequiredView(source, R.id.other_type_option, "field 'otherTypeOption'");
    target.otherTypeOption = finder.castView(view, R.id.other_type_option, "field 'otherTypeOption'");
    view = finder.findRequiredView(source, R.id.image_list, "field 'imageList'");
    target.imageList = finder.castView(view, R.id.image_list, "field 'imageList'");
  }

  /**
   * After this, all four fields are null until the holder is bound again.
   */
  @Override public void unbind(T target) {
    target.questionDesc = null;
    target.scaleOption = null;
    target.otherTypeOption = null;
    target.imageList = null;
  }
}
