/*
 * Looks up the activity's empty-state text, loading spinner and list view by id, casts each to its
 * field type and stores it on the target activity; unbind sets the same three fields back to null.
 */
package com.aldato.dududiary.activities.posts;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class NotificationListActivity$$ViewBinder<T extends com.aldato.dududiary.activities.posts.NotificationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description when the id is absent, so each of the
    // three views must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.loading_spinner, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_spinner, "field 'mLoadingView'");
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, android.R.id.list, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mEmptyView = null;
    target.mLoadingView = null;
    target.mListView = null;
  }
}
