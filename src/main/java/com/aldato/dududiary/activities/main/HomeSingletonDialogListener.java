package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance serves every dialog. Presses go to the static
 * dismissDialog.
 */
final class HomeSingletonDialogListener implements DialogInterface.OnClickListener {
  private static final HomeSingletonDialogListener INSTANCE = new HomeSingletonDialogListener();

  private HomeSingletonDialogListener() {
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    HomeFragment.PostActionListener.dismissDialog(dialog,which);
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }
}
