/*
 * Binds and clears the three views of one row in the class or child switch grid: the round image,
 * the letter drawn over it and the name label. bind requires all three ids in the row layout, and
 * unbind nulls them.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class MainActivity$SwitchClassAdapter$ViewHolder$$ViewBinder<T extends com.aldato.dududiary.activities.main.MainActivity.SwitchClassAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.tv_img_name, "field 'mTvImgName'");
    target.mTvImgName = finder.castView(view, R.id.tv_img_name, "field 'mTvImgName'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
  }

  @Override public void unbind(T target) {
    target.mImg = null;
    target.mTvImgName = null;
    target.mTvName = null;
  }
}
