/*
 * Connects AlbumFragment's three annotated fields to views in an inflated layout. bind looks up
 * the list, the swipe-refresh container and the load-data view by resource id, casts each one to
 * its field's type and stores it, and unbind clears them again.
 */
package com.aldato.dududiary.activities.main.timeline;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.views.LoadDataView;

public class AlbumFragment$$ViewBinder<T extends AlbumFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.view_load_data, "field 'mViewLoadData'");
    target.mViewLoadData = finder.castView(view, R.id.view_load_data, "field 'mViewLoadData'");
  }

  /**
   * ButterKnife.unbind in AlbumFragment.onDestroyView reaches this, so the fragment stops
   * referencing the destroyed view tree.
   */
  @Override
  public void unbind(T target) {
    target.mRecy = null;
    target.mSwipeRefresh = null;
    target.mViewLoadData = null;
  }
}
