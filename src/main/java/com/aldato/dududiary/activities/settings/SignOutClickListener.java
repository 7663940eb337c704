/*
 * Forwards the positive button of the plain sign-out confirmation to
 * UserSettingActivity.onSignOutRejected, which signs the user out. The dialog and button code are
 * passed on, but that handler ignores them.
 */
package com.aldato.dududiary.activities.settings;

import android.content.DialogInterface;

final class SignOutClickListener implements DialogInterface.OnClickListener {

  private final UserSettingActivity activity;

  private SignOutClickListener(UserSettingActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(UserSettingActivity activity) {
    return new SignOutClickListener(activity);
  }

  private static DialogInterface.OnClickListener createCopy(
      UserSettingActivity activity) {
    return new SignOutClickListener(activity);
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    activity.onSignOutRejected(dialog, which);
  }
}
