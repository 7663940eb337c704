/*
 * Connects the four view fields of CreatePaperActivity to their layout views by id, and clears
 * them on unbind. Each field is looked up as a required view and cast to the field's type. A
 * missing id makes binding fail with the quoted field name in the error.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class CreatePaperActivity$$ViewBinder<T extends com.aldato.dududiary.activities.CreatePaperActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in declaration order. The first missing view stops binding, leaving any later
   * fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
    view = finder.findRequiredView(source, R.id.view_load_data, "field 'mViewLoadData'");
    target.mViewLoadData = finder.castView(view, R.id.view_load_data, "field 'mViewLoadData'");
  }

  /**
   * Setting the fields to null drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mEtName = null;
    target.mRecy = null;
    target.mViewLoadData = null;
  }
}
