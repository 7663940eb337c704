/*
 * Binds an item index to a dialog click so that SinglePostActivity.handleConfirmClick learns which
 * entry the confirmation was for, along with the dialog and the pressed button. The index is fixed
 * when the listener is built and is not checked here.
 */
package com.aldato.dududiary.activities.posts;

import android.content.DialogInterface;

final class SinglePostConfirmClickListener implements DialogInterface.OnClickListener {

  private final SinglePostActivity activity;
  private final int index;

  private SinglePostConfirmClickListener(SinglePostActivity activity, final int i) {
    this.activity = activity;
    index = i;
  }

  public static DialogInterface.OnClickListener create(
      SinglePostActivity activity, final int i) {
    return new SinglePostConfirmClickListener(activity, i);
  }

  private static DialogInterface.OnClickListener createCopy(
      SinglePostActivity activity, final int i) {
    return new SinglePostConfirmClickListener(activity, i);
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    activity.handleConfirmClick(index, dialog, which);
  }
}
