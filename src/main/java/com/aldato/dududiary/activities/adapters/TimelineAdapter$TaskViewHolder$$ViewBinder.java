/*
 * Adds the single task icon to the shared row views, binding it after the base lookups and
 * clearing it before delegating to the base unbind.
 */
package com.aldato.dududiary.activities.adapters;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class TimelineAdapter$TaskViewHolder$$ViewBinder<T extends com.aldato.dududiary.activities.adapters.TimelineAdapter.TaskViewHolder> extends TimelineAdapter$BaseViewHolder$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.mTaskImg = finder.castView(finder.findRequiredView(source, R.id.task_img, "field 'mTaskImg'"), R.id.task_img, "field 'mTaskImg'");
  }

  @Override public void unbind(T target) {
    target.mTaskImg = null;
    super.unbind(target);
  }
}
