/*
 * Handles the QQ row of the support dialog through UserSettingActivity.openQq. That method
 * dismisses the captured ConfirmDialog only when the chat app is installed. Otherwise a toast is
 * shown and the dialog stays open so another choice can be made.
 */
package com.aldato.dududiary.activities.settings;

import android.view.View;

import com.aldato.dududiary.views.ConfirmDialog;

final class SupportQqClickListener implements View.OnClickListener {

  private final UserSettingActivity activity;
  private final ConfirmDialog dialog;

  private SupportQqClickListener(UserSettingActivity activity,
      final ConfirmDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static View.OnClickListener create(UserSettingActivity activity,
      final ConfirmDialog dialog) {
    return new SupportQqClickListener(activity, dialog);
  }

  private static View.OnClickListener createCopy(UserSettingActivity activity,
      final ConfirmDialog dialog) {
    return new SupportQqClickListener(activity, dialog);
  }

  @Override
  public void onClick(final View v) {
    activity.openQq(dialog, v);
  }
}
