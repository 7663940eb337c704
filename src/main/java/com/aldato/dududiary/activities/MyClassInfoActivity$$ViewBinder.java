/*
 * Assigns the class-info screen's three view fields at bind and clears them at unbind. No
 * listeners are attached here.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/**
 * Binds the loading spinner, the student grid (android:list) and the empty hint. findRequiredView
 * fails if the layout lacks any of these ids.
 */
public class MyClassInfoActivity$$ViewBinder<T extends com.aldato.dududiary.activities.MyClassInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_spinner, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_spinner, "field 'mLoadingView'");
    // The grid is found by the platform id android.R.id.list rather than an app id, so the layout
    // must declare it as @android:id/list.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mStudentsListView'");
    target.mStudentsListView = finder.castView(view, android.R.id.list, "field 'mStudentsListView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.empty, "field 'mEmptyTextView'");
  }

  /**
   * After this, the three fields are null until the next bind.
   */
  @Override public void unbind(T target) {
    target.mLoadingView = null;
    target.mStudentsListView = null;
    target.mEmptyTextView = null;
  }
}
