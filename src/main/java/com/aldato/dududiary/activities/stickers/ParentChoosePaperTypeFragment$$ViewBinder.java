/*
 * Wires ParentChoosePaperTypeFragment's view fields to its inflated layout. bind looks up each id
 * in source and stores the cast view in the matching field, and unbind clears the same eleven
 * fields. ButterKnife.bind and ButterKnife.unbind in the fragment reach these two methods, so bind
 * must run after inflation and before any field is used.
 */
package com.aldato.dududiary.activities.stickers;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class ParentChoosePaperTypeFragment$$ViewBinder<T extends com.aldato.dududiary.activities.stickers.ParentChoosePaperTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in that error. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.img_view, "field 'mImgView'");
    target.mImgView = finder.castView(view, R.id.img_view, "field 'mImgView'");
    view = finder.findRequiredView(source, R.id.blurring_view, "field 'mBlurringView'");
    target.mBlurringView = finder.castView(view, R.id.blurring_view, "field 'mBlurringView'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'mTvPraise'");
    target.mTvPraise = finder.castView(view, R.id.tv_praise, "field 'mTvPraise'");
    view = finder.findRequiredView(source, R.id.tv_comeon, "field 'mTvComeon'");
    target.mTvComeon = finder.castView(view, R.id.tv_comeon, "field 'mTvComeon'");
    view = finder.findRequiredView(source, R.id.ll_tv, "field 'mLlTv'");
    target.mLlTv = finder.castView(view, R.id.ll_tv, "field 'mLlTv'");
    view = finder.findRequiredView(source, R.id.tv_btn_praise, "field 'mTvBtnPraise'");
    target.mTvBtnPraise = finder.castView(view, R.id.tv_btn_praise, "field 'mTvBtnPraise'");
    view = finder.findRequiredView(source, R.id.tv_btn_comeon, "field 'mTvBtnComeon'");
    target.mTvBtnComeon = finder.castView(view, R.id.tv_btn_comeon, "field 'mTvBtnComeon'");
    view = finder.findRequiredView(source, R.id.radar_view, "field 'mRadarView'");
    target.mRadarView = finder.castView(view, R.id.radar_view, "field 'mRadarView'");
  }

  /**
   * Nulls every bound field, so the fragment holds no views once its view is destroyed; any later
   * read of these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mImgView = null;
    target.mBlurringView = null;
    target.mImgAvatar = null;
    target.mTvName = null;
    target.mTvPraise = null;
    target.mTvComeon = null;
    target.mLlTv = null;
    target.mTvBtnPraise = null;
    target.mTvBtnComeon = null;
    target.mRadarView = null;
  }
}
