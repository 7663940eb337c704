/*
 * Binds the five annotated view fields of SelectSchoolActivity. bind looks each one up by id in
 * the source and casts it to the field's type, and unbind sets all five back to null.
 */
package com.aldato.dududiary.activities.join_class;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class SelectSchoolActivity$$ViewBinder<T extends com.aldato.dududiary.activities.join_class.SelectSchoolActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when an id is absent from the source, so
   * the layout must contain all five views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSV = finder.castView((View) finder.findRequiredView(source, R.id.school_searchview, "field 'mSV'"), R.id.school_searchview, "field 'mSV'");
    target.mLV = finder.castView((View) finder.findRequiredView(source, R.id.school_listview, "field 'mLV'"), R.id.school_listview, "field 'mLV'");
    target.mLoadingView = finder.castView((View) finder.findRequiredView(source, R.id.loading_spinner, "field 'mLoadingView'"), R.id.loading_spinner, "field 'mLoadingView'");
    target.mEmptyView = finder.castView((View) finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'"), R.id.empty, "field 'mEmptyView'");
    target.mAddSchool = finder.castView((View) finder.findRequiredView(source, R.id.add_School, "field 'mAddSchool'"), R.id.add_School, "field 'mAddSchool'");
  }

  @Override public void unbind(T target) {
    target.mSV = null;
    target.mLV = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mAddSchool = null;
  }
}
