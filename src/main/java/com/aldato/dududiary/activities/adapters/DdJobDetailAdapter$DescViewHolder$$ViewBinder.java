/*
 * ButterKnife view binder for DdJobDetailAdapter.DescViewHolder: bind looks up the required
 * tv_desc view in the source and casts it into mTvDesc, and unbind clears that field so the holder
 * stops referencing the view.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class DdJobDetailAdapter$DescViewHolder$$ViewBinder<T extends DdJobDetailAdapter.DescViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
  }

  @Override
  public void unbind(T target) {
    target.mTvDesc = null;
  }
}
