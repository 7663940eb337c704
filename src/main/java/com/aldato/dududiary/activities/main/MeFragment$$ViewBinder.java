/*
 * Fills MeFragment's title, toolbar, load-state view, list and pull-to-refresh fields from the
 * inflated layout when ButterKnife.bind runs, and sets the same five fields back to null on
 * ButterKnife.unbind.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class MeFragment$$ViewBinder<T extends com.aldato.dududiary.activities.main.MeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView fails with the quoted description if the id is absent, and
        // castView converts to the field's declared type, so none of the five is null after bind.
        view = finder.findRequiredView(source, R.id.tv_bar_title, "field 'mTvBarTitle'");
        target.mTvBarTitle = finder.castView(view, R.id.tv_bar_title, "field 'mTvBarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.view_load_data, "field 'mViewLoadData'");
        target.mViewLoadData = finder.castView(view, R.id.view_load_data, "field 'mViewLoadData'");
        view = finder.findRequiredView(source, R.id.recy, "field 'mRecy'");
        target.mRecy = finder.castView(view, R.id.recy, "field 'mRecy'");
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
        target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    }

    @Override
    public void unbind(T target) {
        // Runs from onDestroyView, so the fields stay null until the next onCreateView binds them.
        target.mTvBarTitle = null;
        target.mToolbar = null;
        target.mViewLoadData = null;
        target.mRecy = null;
        target.mSwipeRefresh = null;
    }
}
