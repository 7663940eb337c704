/*
 * Stateless dialog button listener shared through one static instance; each press goes, with its
 * dialog and button code, to MainActivity's static dismissDialog.
 */
package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

final class MainSingletonClickListener implements DialogInterface.OnClickListener {
  private static final MainSingletonClickListener INSTANCE = new MainSingletonClickListener();

  private MainSingletonClickListener() {
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    MainActivity.dismissDialog(dialog,which);
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }
}
