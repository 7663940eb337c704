/*
 * ButterKnife view binder for VisibilityStudentsActivity: bind finds the views with ids empty and
 * loading_spinner in the source and assigns them to mEmptyTextView and mLoadingView, and unbind
 * sets both fields back to null.
 */
package com.aldato.dududiary.activities.posts;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class VisibilityStudentsActivity$$ViewBinder<T extends VisibilityStudentsActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when either id is absent from the source, and the quoted string names
   * the field in that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mEmptyTextView = finder.castView((View) finder.findRequiredView(source, R.id.empty, "field 'mEmptyTextView'"), R.id.empty, "field 'mEmptyTextView'");
    target.mLoadingView = finder.castView((View) finder.findRequiredView(source, R.id.loading_spinner, "field 'mLoadingView'"), R.id.loading_spinner, "field 'mLoadingView'");
  }

  @Override public void unbind(T target) {
    target.mEmptyTextView = null;
    target.mLoadingView = null;
  }
}
