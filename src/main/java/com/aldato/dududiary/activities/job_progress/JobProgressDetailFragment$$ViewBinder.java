/*
 * Looks up the toolbar, recycler view and load-data view by resource id in the source and assigns
 * them to the fragment's fields of the same names; unbind clears those same three fields. Each
 * lookup passes a field description that ButterKnife reports if a required view is absent.
 */
package com.aldato.dududiary.activities.job_progress;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.views.LoadDataView;

public class JobProgressDetailFragment$$ViewBinder<T extends JobProgressDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
    view = finder.findRequiredView(source, R.id.view_load_data, "field 'mViewLoadData'");
    target.mViewLoadData = finder.castView(view, R.id.view_load_data, "field 'mViewLoadData'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the old view hierarchy once its view
    // is destroyed.
    target.mToolbar = null;
    target.mRecy = null;
    target.mViewLoadData = null;
  }
}
