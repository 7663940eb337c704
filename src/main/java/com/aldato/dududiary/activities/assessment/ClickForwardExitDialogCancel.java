/*
 * Wraps one ConfirmDialog in a click listener that the static of factory builds, so a button can
 * close that dialog on each click without any reference to the quiz activity.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;
import android.view.View.OnClickListener;

import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Click listener that dismisses the exit dialog it holds. It holds only the dialog.
 */
final class ClickForwardExitDialogCancel implements OnClickListener {
  private final ConfirmDialog target;

  private ClickForwardExitDialogCancel(ConfirmDialog target) {
    this.target = target;
  }

  public static OnClickListener of(ConfirmDialog target) {
    return new ClickForwardExitDialogCancel(target);
  }

  private static OnClickListener ofPrivate(ConfirmDialog target) {
    return new ClickForwardExitDialogCancel(target);
  }

  @Override
  public void onClick(View view) {
    // Dismissing is the only effect, so whatever screen sits behind the dialog stays as it was.
    target.dismiss();
  }
}
