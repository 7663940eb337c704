/*
 * Binds the assessments list view to ParentAssessmentListActivity's mList, and unbind nulls it
 * again.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/** ButterKnife's view binder of ParentAssessmentListActivity (the generated code that the first commit lacks). */
public class ParentAssessmentListActivity$$ViewBinder<T extends ParentAssessmentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list is required: bind fails if the layout has no assessments_list.
    view = finder.findRequiredView(source, R.id.assessments_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.assessments_list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
  }
}
