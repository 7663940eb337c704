/*
 * Handles the phone row of the support dialog. UserSettingActivity.callPhone starts dialing the
 * support number and then dismisses the ConfirmDialog captured at creation, so the listener must
 * be built with the dialog that contains the row.
 */
package com.aldato.dududiary.activities.settings;

import android.view.View;

import com.aldato.dududiary.views.ConfirmDialog;

final class SupportPhoneClickListener implements View.OnClickListener {

  private final UserSettingActivity activity;
  private final ConfirmDialog dialog;

  private SupportPhoneClickListener(UserSettingActivity activity,
      final ConfirmDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static View.OnClickListener create(UserSettingActivity activity,
      final ConfirmDialog dialog) {
    return new SupportPhoneClickListener(activity, dialog);
  }

  private static View.OnClickListener createCopy(UserSettingActivity activity,
      final ConfirmDialog dialog) {
    return new SupportPhoneClickListener(activity, dialog);
  }

  @Override
  public void onClick(final View v) {
    activity.callPhone(dialog, v);
  }
}
