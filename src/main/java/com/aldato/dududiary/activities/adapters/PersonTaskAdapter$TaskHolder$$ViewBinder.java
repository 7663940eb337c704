/*
 * Connects a PersonTaskAdapter.TaskHolder to the views of one task row. bind stores seven
 * looked-up views in the holder's fields, and unbind sets the same seven back to null.
 * TaskHolder's constructor triggers bind, so every field is filled before the adapter sets click
 * listeners or text on it.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class PersonTaskAdapter$TaskHolder$$ViewBinder<T extends PersonTaskAdapter.TaskHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The header binder also binds tv_task_progress, but each binder searches only its own source
   * view, so a header row and a task row never share that view. A missing id or a wrong view type
   * fails with an exception naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_task_name, "field 'mTvTaskName'");
    target.mTvTaskName = finder.castView(view, R.id.tv_task_name, "field 'mTvTaskName'");
    view = finder.findRequiredView(source, R.id.tv_task_description, "field 'mTvTaskDescription'");
    target.mTvTaskDescription = finder.castView(view, R.id.tv_task_description, "field 'mTvTaskDescription'");
    view = finder.findRequiredView(source, R.id.btn_task, "field 'mBtnTask'");
    target.mBtnTask = finder.castView(view, R.id.btn_task, "field 'mBtnTask'");
    view = finder.findRequiredView(source, R.id.tv_task_coins_value, "field 'mTvTaskCoinsValue'");
    target.mTvTaskCoinsValue = finder.castView(view, R.id.tv_task_coins_value, "field 'mTvTaskCoinsValue'");
    view = finder.findRequiredView(source, R.id.tv_task_exp_value, "field 'mTvTaskExpValue'");
    target.mTvTaskExpValue = finder.castView(view, R.id.tv_task_exp_value, "field 'mTvTaskExpValue'");
    view = finder.findRequiredView(source, R.id.ll_reward, "field 'mLlReward'");
    target.mLlReward = finder.castView(view, R.id.ll_reward, "field 'mLlReward'");
    view = finder.findRequiredView(source, R.id.tv_task_progress, "field 'mTvTaskProgress'");
    target.mTvTaskProgress = finder.castView(view, R.id.tv_task_progress, "field 'mTvTaskProgress'");
  }

  /**
   * Clears exactly the fields set in bind, so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.mTvTaskName = null;
    target.mTvTaskDescription = null;
    target.mBtnTask = null;
    target.mTvTaskCoinsValue = null;
    target.mTvTaskExpValue = null;
    target.mLlReward = null;
    target.mTvTaskProgress = null;
  }
}
