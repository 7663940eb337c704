/*
 * ButterKnife binder for WelcomePageActivity: bind finds the ViewPager and four indicator images
 * by id and writes them into the activity's fields, and unbind sets all five back to null.
 */
package com.aldato.dududiary.activities.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class WelcomePageActivity$$ViewBinder<T extends WelcomePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails inside ButterKnife.bind
    // in onCreate rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.dot1, "field 'mDot1'");
    target.mDot1 = finder.castView(view, R.id.dot1, "field 'mDot1'");
    view = finder.findRequiredView(source, R.id.dot2, "field 'mDot2'");
    target.mDot2 = finder.castView(view, R.id.dot2, "field 'mDot2'");
    view = finder.findRequiredView(source, R.id.dot3, "field 'mDot3'");
    target.mDot3 = finder.castView(view, R.id.dot3, "field 'mDot3'");
    view = finder.findRequiredView(source, R.id.dot4, "field 'mDot4'");
    target.mDot4 = finder.castView(view, R.id.dot4, "field 'mDot4'");
  }

  /**
   * The activity's dots list keeps its own references to the four images, so clearing these fields
   * does not release them.
   */
  @Override public void unbind(T target) {
    target.mPager = null;
    target.mDot1 = null;
    target.mDot2 = null;
    target.mDot3 = null;
    target.mDot4 = null;
  }
}
