package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance serves every dialog. Presses cancel the dialog.
 */
final class HomeSingletonDialogListener implements DialogInterface.OnClickListener {
  private static final HomeSingletonDialogListener INSTANCE = new HomeSingletonDialogListener();

  private HomeSingletonDialogListener() {
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }
}
