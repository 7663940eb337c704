/*
 * Binds the three view fields of EditPointCategoriesActivity by resource id and clears them again
 * on unbind. bind looks up each view in the given source with findRequiredView, which fails when
 * the view is absent, and then casts it to the field's type. unbind nulls the same three fields so
 * the activity keeps no views afterwards.
 */
package com.aldato.dududiary.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.views.LoadDataView;

public class EditPointCategoriesActivity$$ViewBinder<T extends EditPointCategoriesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_load_data, "field 'mViewLoadData'");
    target.mViewLoadData = finder.castView(view, R.id.view_load_data, "field 'mViewLoadData'");
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mViewLoadData = null;
    target.mRecy = null;
  }
}
