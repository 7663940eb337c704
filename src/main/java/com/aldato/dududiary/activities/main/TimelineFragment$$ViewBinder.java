/*
 * Connects a TimelineFragment to the views of its inflated layout and wires its join-class button
 * to the fragment. bind looks up each id inside source through the finder, casts the view to the
 * field's declared type and stores it on the target. unbind clears the same fields. bind has to
 * run once the layout exists and before the fragment reads any of these fields.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class TimelineFragment$$ViewBinder<T extends TimelineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tv_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.app_bar, "field 'mAppBar'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.coord, "field 'mCoord'");
    target.mCoord = finder.castView(view, R.id.coord, "field 'mCoord'");
    view = finder.findRequiredView(source, R.id.tv_tab_timeline, "field 'mTvTabTimeline'");
    target.mTvTabTimeline = finder.castView(view, R.id.tv_tab_timeline, "field 'mTvTabTimeline'");
    view = finder.findRequiredView(source, R.id.img_tab_indicator, "field 'mImgTabIndicator'");
    target.mImgTabIndicator = finder.castView(view, R.id.img_tab_indicator, "field 'mImgTabIndicator'");
    view = finder.findRequiredView(source, R.id.tv_tab_album, "field 'mTvTabAlbum'");
    target.mTvTabAlbum = finder.castView(view, R.id.tv_tab_album, "field 'mTvTabAlbum'");
    view = finder.findRequiredView(source, R.id.rl_tab, "field 'mRlTab'");
    target.mRlTab = finder.castView(view, R.id.rl_tab, "field 'mRlTab'");
    view = finder.findRequiredView(source, R.id.fab, "field 'mFab'");
    target.mFab = finder.castView(view, R.id.fab, "field 'mFab'");
    view = finder.findRequiredView(source, R.id.no_class_view, "field 'mNoClassView'");
    // No cast is needed here because the field is declared as a plain View.
    target.mNoClassView = view;
    view = finder.findRequiredView(source, R.id.no_class_view_toolbar, "field 'mNoClassViewToolbar'");
    target.mNoClassViewToolbar = finder.castView(view, R.id.no_class_view_toolbar, "field 'mNoClassViewToolbar'");
    view = finder.findRequiredView(source, R.id.btn_join_class, "method 'onJoinClass'");
    // The debouncing listener collapses rapid repeated taps so that onJoinClass runs once per
    // burst. target is final so that the anonymous listener can call back into this fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinClass();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mImgAvatar = null;
    target.mTvName = null;
    target.mTvAge = null;
    target.mToolbar = null;
    target.mAppBar = null;
    target.mViewPager = null;
    target.mCoord = null;
    target.mTvTabTimeline = null;
    target.mImgTabIndicator = null;
    target.mTvTabAlbum = null;
    target.mRlTab = null;
    target.mFab = null;
    target.mNoClassView = null;
    target.mNoClassViewToolbar = null;
  }
}
