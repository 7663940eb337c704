/*
 * Binds the toolbar, the tab layout and the view pager of TeacherAssessmentListActivity by id, and
 * unbind nulls those three fields; no click handlers are attached.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/** ButterKnife's view binder of TeacherAssessmentListActivity (the generated code that the first commit lacks). */
public class TeacherAssessmentListActivity$$ViewBinder<T extends TeacherAssessmentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: a layout missing any of the three ids makes bind fail, and the
    // message names the field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mViewpager = null;
  }
}
