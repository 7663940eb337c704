/*
 * Connects HomeFragment's view fields and its join-class click handler to the views of a layout.
 * bind looks up each id with findRequiredView, casts the view to the field's type where needed and
 * stores it on the target fragment. It then attaches a debounced click listener to the join-class
 * button that calls onJoinClass. unbind sets the same eight fields back to null so the fragment
 * stops referencing those views, while the listener stays on the button.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description naming the field or method, so a missing id fails with an
    // error that points to it.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_bar_msg_num, "field 'mTvBarMsgNum'");
    target.mTvBarMsgNum = finder.castView(view, R.id.tv_bar_msg_num, "field 'mTvBarMsgNum'");
    view = finder.findRequiredView(source, R.id.view_load_data, "field 'mViewLoadData'");
    target.mViewLoadData = finder.castView(view, R.id.view_load_data, "field 'mViewLoadData'");
    view = finder.findRequiredView(source, R.id.vs_teacher_title, "field 'mVsTeacherTitle'");
    target.mVsTeacherTitle = finder.castView(view, R.id.vs_teacher_title, "field 'mVsTeacherTitle'");
    view = finder.findRequiredView(source, R.id.vs_parent_title, "field 'mVsParentTitle'");
    target.mVsParentTitle = finder.castView(view, R.id.vs_parent_title, "field 'mVsParentTitle'");
    view = finder.findRequiredView(source, R.id.no_class_view, "field 'mNoClassView'");
    // mNoClassView is kept as a plain View, so it is stored without a cast.
    target.mNoClassView = view;
    view = finder.findRequiredView(source, R.id.no_class_view_toolbar, "field 'mNoClassViewToolbar'");
    target.mNoClassViewToolbar = finder.castView(view, R.id.no_class_view_toolbar, "field 'mNoClassViewToolbar'");
    view = finder.findRequiredView(source, R.id.btn_join_class, "method 'onJoinClass'");
    // The debouncing listener ignores repeat taps in quick succession, so a fast double tap calls
    // onJoinClass only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onJoinClass();
      }
    });
  }

  @Override public void unbind(T target) {
    // These assignments must mirror the fields set in bind; a field bound there but not cleared
    // here would keep its view referenced after unbinding.
    target.mToolbar = null;
    target.mListView = null;
    target.mTvBarMsgNum = null;
    target.mViewLoadData = null;
    target.mVsTeacherTitle = null;
    target.mVsParentTitle = null;
    target.mNoClassView = null;
    target.mNoClassViewToolbar = null;
  }
}
