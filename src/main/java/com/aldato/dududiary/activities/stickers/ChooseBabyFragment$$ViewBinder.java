/*
 * Connects ChooseBabyFragment's fields to views in its inflated layout, and later disconnects
 * them. bind looks up each required view by id in source, casts it to the field's type and stores
 * it on the target. The praise and come-on rows also get click listeners that forward to the
 * fragment's handlers. unbind clears all five fields once the view is gone.
 */
package com.aldato.dududiary.activities.stickers;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class ChooseBabyFragment$$ViewBinder<T extends com.aldato.dududiary.activities.stickers.ChooseBabyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error raised when the id is missing from the layout, so
    // a layout without any of these views fails at bind time.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ll_btn_praise, "field 'mLlBtnPraise' and method 'onClickPraise'");
    target.mLlBtnPraise = finder.castView(view, R.id.ll_btn_praise, "field 'mLlBtnPraise'");
    // The listener sits on the view itself, so clearing the field in unbind does not remove it.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickPraise(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_btn_come_on, "field 'mLlBtnComeOn' and method 'onClickComeOn'");
    target.mLlBtnComeOn = finder.castView(view, R.id.ll_btn_come_on, "field 'mLlBtnComeOn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickComeOn(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
    view = finder.findRequiredView(source, R.id.view_load_data, "field 'mViewLoadData'");
    target.mViewLoadData = finder.castView(view, R.id.view_load_data, "field 'mViewLoadData'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mLlBtnPraise = null;
    target.mLlBtnComeOn = null;
    target.mRecy = null;
    target.mViewLoadData = null;
  }
}
