/*
 * Connects a PersonTaskAdapter.HeaderHolder to the views of its header row. bind looks up each of
 * eleven ids in the source view and stores the cast view in the matching holder field, and unbind
 * clears those same eleven fields. HeaderHolder's constructor runs bind through ButterKnife.bind,
 * so every field is set before the adapter reads it. The fields have no access modifier, which
 * lets this binder, in the same package, assign them directly.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class PersonTaskAdapter$HeaderHolder$$ViewBinder<T extends PersonTaskAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through findRequiredView and then castView. A layout missing an id, or holding a
   * view of another type, stops binding with an exception whose message carries the quoted field
   * description. Fields bound before the failing one stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_coins_value, "field 'mTvCoinsValue'");
    target.mTvCoinsValue = finder.castView(view, R.id.tv_coins_value, "field 'mTvCoinsValue'");
    view = finder.findRequiredView(source, R.id.ll_person, "field 'mLlPerson'");
    target.mLlPerson = finder.castView(view, R.id.ll_person, "field 'mLlPerson'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTvTag'");
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    view = finder.findRequiredView(source, R.id.tv_exp_value, "field 'mTvExpValue'");
    target.mTvExpValue = finder.castView(view, R.id.tv_exp_value, "field 'mTvExpValue'");
    view = finder.findRequiredView(source, R.id.img_arrow, "field 'mImgArrow'");
    target.mImgArrow = finder.castView(view, R.id.img_arrow, "field 'mImgArrow'");
    view = finder.findRequiredView(source, R.id.tv_task_progress, "field 'mTvTaskProgress'");
    target.mTvTaskProgress = finder.castView(view, R.id.tv_task_progress, "field 'mTvTaskProgress'");
    view = finder.findRequiredView(source, R.id.tv_current_level, "field 'mTvCurrentLevel'");
    target.mTvCurrentLevel = finder.castView(view, R.id.tv_current_level, "field 'mTvCurrentLevel'");
    view = finder.findRequiredView(source, R.id.tv_next_level, "field 'mTvNextLevel'");
    target.mTvNextLevel = finder.castView(view, R.id.tv_next_level, "field 'mTvNextLevel'");
    view = finder.findRequiredView(source, R.id.ll_pop, "field 'mLlPop'");
    target.mLlPop = finder.castView(view, R.id.ll_pop, "field 'mLlPop'");
  }

  /**
   * Drops the view references so the holder no longer keeps the header views reachable. The fields
   * stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mImgAvatar = null;
    target.mTvName = null;
    target.mTvCoinsValue = null;
    target.mLlPerson = null;
    target.mTvTag = null;
    target.mTvExpValue = null;
    target.mImgArrow = null;
    target.mTvTaskProgress = null;
    target.mTvCurrentLevel = null;
    target.mTvNextLevel = null;
    target.mLlPop = null;
  }
}
