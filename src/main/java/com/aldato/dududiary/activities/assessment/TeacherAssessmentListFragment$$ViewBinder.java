/*
 * Binds the fragment's recycler view and its loading spinner to TeacherAssessmentListFragment, and
 * unbind nulls both.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/** ButterKnife's view binder of TeacherAssessmentListFragment (the generated code that the first commit lacks). */
public class TeacherAssessmentListFragment$$ViewBinder<T extends TeacherAssessmentListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    // The loading_spinner view is kept in the field mLoadingView, cast to that field's declared
    // type; a view of another type makes the bind fail.
    view = finder.findRequiredView(source, R.id.loading_spinner, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_spinner, "field 'mLoadingView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}
