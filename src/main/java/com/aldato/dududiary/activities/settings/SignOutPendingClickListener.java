/*
 * Forwards the negative button of the pending-uploads warning, the choice to leave anyway, to
 * UserSettingActivity.onSignOutPending. That method signs out at once without waiting for the
 * queued upload jobs. The dialog and button code go unused.
 */
package com.aldato.dududiary.activities.settings;

import android.content.DialogInterface;

final class SignOutPendingClickListener implements DialogInterface.OnClickListener {

  private final UserSettingActivity activity;

  private SignOutPendingClickListener(UserSettingActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(UserSettingActivity activity) {
    return new SignOutPendingClickListener(activity);
  }

  private static DialogInterface.OnClickListener createCopy(
      UserSettingActivity activity) {
    return new SignOutPendingClickListener(activity);
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    activity.onSignOutPending(dialog, which);
  }
}
