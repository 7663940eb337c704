/*
 * Extends the shared binder for media rows. bind first runs the base lookups, then finds the image
 * grid, the video thumbnail, the play button, the video frame and the image-count label. unbind
 * clears those five before delegating. The media row layout must contain all thirteen ids, because
 * a missing one makes findRequiredView fail.
 */
package com.aldato.dududiary.activities.adapters;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class TimelineAdapter$TimelineViewHolder$$ViewBinder<T extends com.aldato.dududiary.activities.adapters.TimelineAdapter.TimelineViewHolder> extends TimelineAdapter$BaseViewHolder$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.mImgContainer = finder.castView(finder.findRequiredView(source, R.id.img_container, "field 'mImgContainer'"), R.id.img_container, "field 'mImgContainer'");
    target.mVideoPreview = finder.castView(finder.findRequiredView(source, R.id.video_preview, "field 'mVideoPreview'"), R.id.video_preview, "field 'mVideoPreview'");
    target.mVideoPlayBtn = finder.castView(finder.findRequiredView(source, R.id.video_play_btn, "field 'mVideoPlayBtn'"), R.id.video_play_btn, "field 'mVideoPlayBtn'");
    target.mVideoContainer = finder.castView(finder.findRequiredView(source, R.id.video_container, "field 'mVideoContainer'"), R.id.video_container, "field 'mVideoContainer'");
    target.mTvImgsNum = finder.castView(finder.findRequiredView(source, R.id.tv_imgs_num, "field 'mTvImgsNum'"), R.id.tv_imgs_num, "field 'mTvImgsNum'");
  }

  @Override public void unbind(T target) {
    target.mImgContainer = null;
    target.mVideoPreview = null;
    target.mVideoPlayBtn = null;
    target.mVideoContainer = null;
    target.mTvImgsNum = null;
    super.unbind(target);
  }
}
