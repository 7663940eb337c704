/*
 * Attaches TimelineActivity's header views to its content view by resource id: the avatar, age
 * label, toolbar, collapsing toolbar, app bar and level label. Each view is cast to its declared
 * field type. TimelineActivity.onCreate triggers bind right after setContentView, and unbind drops
 * all six references.
 */
package com.aldato.dududiary.activities.main.timeline;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.aldato.dududiary.R;

public class TimelineActivity$$ViewBinder<T extends TimelineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view here is required: a missing id makes the lookup fail with the quoted field
    // description instead of leaving the field null. That is why the activity can use these fields
    // without null checks.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tv_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.app_bar, "field 'mAppBar'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'mTvLevel'");
    target.mTvLevel = finder.castView(view, R.id.tv_level, "field 'mTvLevel'");
  }

  /**
   * Nulls the same six fields that bind set.
   */
  @Override
  public void unbind(T target) {
    target.mImgAvatar = null;
    target.mTvAge = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBar = null;
    target.mTvLevel = null;
  }
}
