/*
 * ButterKnife view binder for GridViewHolder: bind finds each required view (the avatar image, the
 * value text and the name text) in the source and casts it into the matching holder field, using
 * the quoted field name in any error for a missing id, and unbind sets all three fields back to
 * null.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class DdJobDetailAdapter$GridViewHolder$$ViewBinder<T extends DdJobDetailAdapter.GridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'mTvValue'");
    target.mTvValue = finder.castView(view, R.id.tv_value, "field 'mTvValue'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
  }

  @Override
  public void unbind(T target) {
    target.mImgAvatar = null;
    target.mTvValue = null;
    target.mTvName = null;
  }
}
