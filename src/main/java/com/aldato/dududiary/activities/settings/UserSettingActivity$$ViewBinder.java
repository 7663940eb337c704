/*
 * Butter Knife view binding for UserSettingActivity. bind finds R.id.fl_container in the source,
 * stores it in mFlContainer, and fails with the quoted field description if the view is missing.
 * unbind clears the field again.
 */
package com.aldato.dududiary.activities.settings;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class UserSettingActivity$$ViewBinder<T extends UserSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'mFlContainer'");
    target.mFlContainer = finder.castView(view, R.id.fl_container, "field 'mFlContainer'");
  }

  @Override public void unbind(T target) {
    target.mFlContainer = null;
  }
}
