/*
 * ButterKnife view binder for EditPaperAdapter.TypeTitleViewHolder: bind looks up the required
 * tv_type view and casts it into mTvType, and unbind sets that field back to null.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class EditPaperAdapter$TypeTitleViewHolder$$ViewBinder<T extends EditPaperAdapter.TypeTitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = finder.castView(view, R.id.tv_type, "field 'mTvType'");
  }

  @Override
  public void unbind(T target) {
    target.mTvType = null;
  }
}
