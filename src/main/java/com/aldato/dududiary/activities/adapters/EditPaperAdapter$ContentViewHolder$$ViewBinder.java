package com.aldato.dududiary.activities.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/**
 * ButterKnife view binder for EditPaperAdapter.ContentViewHolder: bind finds the required img and
 * tv_title views in the source and casts them into mImg and mTvTitle, naming the field in the
 * error if either is missing, and unbind nulls both fields.
 */
public class EditPaperAdapter$ContentViewHolder$$ViewBinder<T extends EditPaperAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mImg = null;
    target.mTvTitle = null;
  }
}
