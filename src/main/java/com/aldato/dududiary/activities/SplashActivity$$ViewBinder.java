/*
 * Assigns the splash screen's single view field at bind and nulls it at unbind; no listeners are
 * attached.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/**
 * Binds the logo that the splash animates.
 */
public class SplashActivity$$ViewBinder<T extends com.aldato.dududiary.activities.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the logo view is missing or has another type, binding fails here with the field named in
    // the message.
    view = finder.findRequiredView(source, R.id.logo, "field 'mLogoView'");
    target.mLogoView = finder.castView(view, R.id.logo, "field 'mLogoView'");
  }

  @Override public void unbind(T target) {
    target.mLogoView = null;
  }
}
