/*
 * Wraps one ConfirmDialog in a click listener that the static of factory builds; each click on the
 * view it is set on closes that dialog and does nothing more.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;
import android.view.View.OnClickListener;

import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Click listener that dismisses the unfinished-question dialog it holds. It holds only the
 * dialog.
 */
final class ClickForwardUnfinishedDialogCancel implements OnClickListener {
  private final ConfirmDialog target;

  private ClickForwardUnfinishedDialogCancel(ConfirmDialog target) {
    this.target = target;
  }

  public static OnClickListener of(ConfirmDialog target) {
    return new ClickForwardUnfinishedDialogCancel(target);
  }

  private static OnClickListener ofPrivate(ConfirmDialog target) {
    return new ClickForwardUnfinishedDialogCancel(target);
  }

  @Override
  public void onClick(View view) {
    // Only the dialog is closed, so the user stays on the same question and no navigation happens.
    target.dismiss();
  }
}
