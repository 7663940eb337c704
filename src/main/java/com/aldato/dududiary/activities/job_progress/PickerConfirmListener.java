/*
 * Positive-button handler for the list fragment's date picker dialog. It keeps the fragment
 * together with the year and month wheels shown in that dialog. On confirm, it passes them, along
 * with the dialog and button, to applyPickerSelection, which reads the selections and reloads.
 */
package com.aldato.dududiary.activities.job_progress;

import android.content.DialogInterface;

import com.aldato.dududiary.views.WheelView;

final class PickerConfirmListener implements DialogInterface.OnClickListener {
  private final JobProgressListFragment fragment;
  private final WheelView yearWheel;
  private final WheelView monthWheel;

  private PickerConfirmListener(JobProgressListFragment fragment, WheelView yearWheel,
      WheelView monthWheel) {
    this.fragment = fragment;
    this.yearWheel = yearWheel;
    this.monthWheel = monthWheel;
  }

  /**
   * A new listener is created for each dialog because the wheels belong to that dialog's view.
   */
  public static DialogInterface.OnClickListener create(JobProgressListFragment fragment,
      WheelView yearWheel, WheelView monthWheel) {
    return new PickerConfirmListener(fragment, yearWheel, monthWheel);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.applyPickerSelection(yearWheel, monthWheel, dialog, which);
  }
}
