/*
 * Wires the settings profile fragment's layout to its fields and click handlers. bind runs once
 * after the layout is inflated. It looks up each required view by id in source, casts it into the
 * matching field and, for five rows, attaches a listener that calls one of the fragment's methods.
 * unbind nulls the seven fields again. The fragment relies on that null to tell that its view is
 * gone.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class SettingsUserProfileFragment$$ViewBinder<T extends SettingsUserProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks the id; the quoted text names the
    // field or method in that failure message.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mUserAvatarPref'");
    target.mUserAvatarPref = finder.castView(view, R.id.avatar, "field 'mUserAvatarPref'");
    view = finder.findRequiredView(source, R.id.fullname, "field 'mUserNamePref'");
    target.mUserNamePref = finder.castView(view, R.id.fullname, "field 'mUserNamePref'");
    view = finder.findRequiredView(source, R.id.gender, "field 'mGenderPref'");
    target.mGenderPref = finder.castView(view, R.id.gender, "field 'mGenderPref'");
    // The description names both the field and the method because this one view feeds both.
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobilePref' and method 'mobileSettingClick'");
    target.mMobilePref = finder.castView(view, R.id.mobile, "field 'mMobilePref'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.mobileSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.email, "field 'mEmailPref' and method 'emailSettingClick'");
    target.mEmailPref = finder.castView(view, R.id.email, "field 'mEmailPref'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.emailSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pwd, "field 'mPwdPref' and method 'passwordSettingClick'");
    target.mPwdPref = finder.castView(view, R.id.pwd, "field 'mPwdPref'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.passwordSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.third_party_account, "field 'mThirdPref' and method 'thirdPartyAccountSettingClick'");
    target.mThirdPref = finder.castView(view, R.id.third_party_account, "field 'mThirdPref'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.thirdPartyAccountSettingClick();
      }
    });
    // The exit row has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.exit, "method 'exitApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.exitApp();
      }
    });
  }

  /**
   * Only the seven fields are nulled; the listeners stay on the views, which are discarded with
   * the view hierarchy.
   */
  @Override public void unbind(T target) {
    target.mUserAvatarPref = null;
    target.mUserNamePref = null;
    target.mGenderPref = null;
    target.mMobilePref = null;
    target.mEmailPref = null;
    target.mPwdPref = null;
    target.mThirdPref = null;
  }
}
