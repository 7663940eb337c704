/*
 * Handles the online-chat row of the support dialog by calling UserSettingActivity.onChatClicked
 * with the ConfirmDialog captured at creation. That method opens the chat conversation and then
 * dismisses the dialog, so the listener must be built with the dialog that shows this row.
 */
package com.aldato.dududiary.activities.settings;

import android.view.View;

import com.aldato.dududiary.views.ConfirmDialog;

final class SupportChatClickListener implements View.OnClickListener {

  private final UserSettingActivity activity;
  private final ConfirmDialog dialog;

  private SupportChatClickListener(UserSettingActivity activity,
      final ConfirmDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static View.OnClickListener create(UserSettingActivity activity,
      final ConfirmDialog dialog) {
    return new SupportChatClickListener(activity, dialog);
  }

  private static View.OnClickListener createCopy(UserSettingActivity activity,
      final ConfirmDialog dialog) {
    return new SupportChatClickListener(activity, dialog);
  }

  @Override
  public void onClick(final View view) {
    activity.onChatClicked(dialog, view);
  }
}
