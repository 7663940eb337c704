/*
 * Copies the list fragment's layout views into its package-visible fields by resource id, and
 * clears them again. bind finds each required view in source through the Finder and casts it to
 * the field's type. The string passed with each lookup names the field in the error ButterKnife
 * raises when a view is absent. unbind nulls every field, so the fragment keeps no views once its
 * view is gone.
 */
package com.aldato.dududiary.activities.job_progress;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class JobProgressListFragment$$ViewBinder<T extends JobProgressListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // The ids tv_title_all and tv_title_teacher fill the fields for the month and semester tab
    // titles.
    view = finder.findRequiredView(source, R.id.tv_title_all, "field 'mTvTitleMonth'");
    target.mTvTitleMonth = finder.castView(view, R.id.tv_title_all, "field 'mTvTitleMonth'");
    view = finder.findRequiredView(source, R.id.tv_title_teacher, "field 'mTvTitleSemester'");
    target.mTvTitleSemester = finder.castView(view, R.id.tv_title_teacher, "field 'mTvTitleSemester'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'mTabViewLine'");
    // mTabViewLine is a plain View field, so the found view is assigned without a cast.
    target.mTabViewLine = view;
    view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
    target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.ll_btn_choose_time, "field 'mLlBtnChooseTime'");
    target.mLlBtnChooseTime = finder.castView(view, R.id.ll_btn_choose_time, "field 'mLlBtnChooseTime'");
    view = finder.findRequiredView(source, R.id.view_load_data, "field 'mViewLoadData'");
    target.mViewLoadData = finder.castView(view, R.id.view_load_data, "field 'mViewLoadData'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mTvTitleMonth = null;
    target.mTvTitleSemester = null;
    target.mTabViewLine = null;
    target.mRecy = null;
    target.mSwipeRefresh = null;
    target.mTvTime = null;
    target.mLlBtnChooseTime = null;
    target.mViewLoadData = null;
  }
}
