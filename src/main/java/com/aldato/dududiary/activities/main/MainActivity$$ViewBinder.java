/*
 * Connects the main activity's layout views to its fields and clears them again. bind looks up
 * each view by id in the source and assigns it, using castView wherever the field is narrower than
 * View. findRequiredView fails with the given field description if an id is absent, so every
 * listed id must exist in the layout. unbind nulls the same fields, so both methods must cover the
 * same set.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class MainActivity$$ViewBinder<T extends com.aldato.dududiary.activities.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // android.R.id.content is the framework's content root, so it resolves in any activity; it is
    // stored as a plain View with no cast.
    view = finder.findRequiredView(source, android.R.id.content, "field 'mContentView'");
    target.mContentView = view;
    // back_content is the view that MainActivity.setupViews gives the blurring view to draw
    // blurred.
    view = finder.findRequiredView(source, R.id.back_content, "field 'mBlurringContent'");
    target.mBlurringContent = view;
    view = finder.findRequiredView(source, R.id.blurring_view, "field 'mBlurringView'");
    // castView casts to the field's declared type, BlurringView here, and reports this field name
    // if the view has another type.
    target.mBlurringView = finder.castView(view, R.id.blurring_view, "field 'mBlurringView'");
    view = finder.findRequiredView(source, R.id.tab_home, "field 'mTabHome'");
    target.mTabHome = finder.castView(view, R.id.tab_home, "field 'mTabHome'");
    view = finder.findRequiredView(source, R.id.tab_tools, "field 'mTabTools'");
    target.mTabTools = finder.castView(view, R.id.tab_tools, "field 'mTabTools'");
    view = finder.findRequiredView(source, R.id.img_btn_plus, "field 'mBtnPlus'");
    target.mBtnPlus = finder.castView(view, R.id.img_btn_plus, "field 'mBtnPlus'");
    view = finder.findRequiredView(source, R.id.tab_discover, "field 'mTabDiscover'");
    target.mTabDiscover = finder.castView(view, R.id.tab_discover, "field 'mTabDiscover'");
    view = finder.findRequiredView(source, R.id.tab_me, "field 'mTabMe'");
    target.mTabMe = finder.castView(view, R.id.tab_me, "field 'mTabMe'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.tv_avatar_text, "field 'mTvAvatarText'");
    target.mTvAvatarText = finder.castView(view, R.id.tv_avatar_text, "field 'mTvAvatarText'");
    view = finder.findRequiredView(source, R.id.tv_bar_name, "field 'mTvBarName'");
    target.mTvBarName = finder.castView(view, R.id.tv_bar_name, "field 'mTvBarName'");
    view = finder.findRequiredView(source, R.id.fl_nav, "field 'mFlNav'");
    target.mFlNav = finder.castView(view, R.id.fl_nav, "field 'mFlNav'");
    view = finder.findRequiredView(source, R.id.ll_bottom_bar, "field 'mLlBottomBar'");
    target.mLlBottomBar = finder.castView(view, R.id.ll_bottom_bar, "field 'mLlBottomBar'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'mTvClassName'");
    target.mTvClassName = finder.castView(view, R.id.tv_class_name, "field 'mTvClassName'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'mTvSchoolName'");
    target.mTvSchoolName = finder.castView(view, R.id.tv_school_name, "field 'mTvSchoolName'");
    // The stub is bound while it is still a ViewStub; ButterKnife.bind runs in onCreate before
    // setupViews inflates it.
    view = finder.findRequiredView(source, R.id.sidebar_menu, "field 'mSidebarMenuStub'");
    target.mSidebarMenuStub = finder.castView(view, R.id.sidebar_menu, "field 'mSidebarMenuStub'");
  }

  /**
   * After this, every bound field is null, so code that touches these views afterwards would throw
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mContentView = null;
    target.mBlurringContent = null;
    target.mBlurringView = null;
    target.mTabHome = null;
    target.mTabTools = null;
    target.mBtnPlus = null;
    target.mTabDiscover = null;
    target.mTabMe = null;
    target.mDrawerLayout = null;
    target.mImgAvatar = null;
    target.mTvAvatarText = null;
    target.mTvBarName = null;
    target.mFlNav = null;
    target.mLlBottomBar = null;
    target.mTvClassName = null;
    target.mTvSchoolName = null;
    target.mSidebarMenuStub = null;
  }
}
