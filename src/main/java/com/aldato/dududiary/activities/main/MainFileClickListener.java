/*
 * Dialog button listener that passes a File chosen at creation, plus the dialog and button code,
 * to the activity's installApk when the button is pressed.
 */
package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

import java.io.File;

final class MainFileClickListener implements DialogInterface.OnClickListener {
  private final MainActivity activity;

  private final File file;

  private MainFileClickListener(MainActivity activity, File file) {
    this.activity = activity;
    // The same File reference is used for every press of the button.
    this.file = file;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    activity.installApk(file,dialog,which);
  }

  public static DialogInterface.OnClickListener create(MainActivity activity, File file) {
    return new MainFileClickListener(activity,file);
  }

  private static DialogInterface.OnClickListener newListener(MainActivity activity, File file) {
    return new MainFileClickListener(activity,file);
  }
}
