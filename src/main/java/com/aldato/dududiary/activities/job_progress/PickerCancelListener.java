/*
 * Negative-button handler for the list fragment's date picker dialog. It forwards each click to
 * JobProgressListFragment.cancelPicker, which cancels the dialog.
 */
package com.aldato.dududiary.activities.job_progress;

import android.content.DialogInterface;

final class PickerCancelListener implements DialogInterface.OnClickListener {
  /**
   * Holds no state, so this one instance serves every dialog.
   */
  private static final PickerCancelListener INSTANCE = new PickerCancelListener();

  private PickerCancelListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    JobProgressListFragment.cancelPicker(dialog, which);
  }
}
