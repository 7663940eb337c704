/*
 * Copies the eight row views that every timeline row shares onto a BaseViewHolder, and clears them
 * again when unbound. Each view is found by id in the given source through the ButterKnife Finder,
 * and castView turns it into the field's declared type. findRequiredView fails with the quoted
 * field description if an id is absent. The paper, task and timeline binders call this bind first,
 * so every row layout they serve must contain all eight ids.
 */
package com.aldato.dududiary.activities.adapters;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class TimelineAdapter$BaseViewHolder$$ViewBinder<T extends com.aldato.dududiary.activities.adapters.TimelineAdapter.BaseViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mViewLineBottom = finder.findRequiredView(source, R.id.view_line_bottom, "field 'mViewLineBottom'");
    target.mTvYear = finder.castView(finder.findRequiredView(source, R.id.tv_year, "field 'mTvYear'"), R.id.tv_year, "field 'mTvYear'");
    target.mLlYear = finder.castView(finder.findRequiredView(source, R.id.ll_year, "field 'mLlYear'"), R.id.ll_year, "field 'mLlYear'");
    target.mTvDay = finder.castView(finder.findRequiredView(source, R.id.tv_day, "field 'mTvDay'"), R.id.tv_day, "field 'mTvDay'");
    target.mTvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'"), R.id.tv_content, "field 'mTvContent'");
    target.mTvBy = finder.castView(finder.findRequiredView(source, R.id.tv_by, "field 'mTvBy'"), R.id.tv_by, "field 'mTvBy'");
    target.mTvAge = finder.castView(finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'"), R.id.tv_age, "field 'mTvAge'");
    target.mLlDay = finder.castView(finder.findRequiredView(source, R.id.ll_day, "field 'mLlDay'"), R.id.ll_day, "field 'mLlDay'");
  }

  /**
   * Drops every reference that bind set. Subclass binders clear their own fields first and then
   * delegate here.
   */
  @Override public void unbind(T target) {
    target.mViewLineBottom = null;
    target.mTvYear = null;
    target.mLlYear = null;
    target.mTvDay = null;
    target.mTvContent = null;
    target.mTvBy = null;
    target.mTvAge = null;
    target.mLlDay = null;
  }
}
