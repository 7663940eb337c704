/*
 * Wraps one ConfirmDialog in a click listener that the static of factory builds; each click on the
 * view it is set on closes that dialog.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;
import android.view.View.OnClickListener;

import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Click listener that dismisses the result dialog it holds. It holds no activity.
 */
final class ClickForwardResultDialogClose implements OnClickListener {
  private final ConfirmDialog target;

  private ClickForwardResultDialogClose(ConfirmDialog target) {
    this.target = target;
  }

  public static OnClickListener of(ConfirmDialog target) {
    return new ClickForwardResultDialogClose(target);
  }

  private static OnClickListener ofPrivate(ConfirmDialog target) {
    return new ClickForwardResultDialogClose(target);
  }

  @Override
  public void onClick(View view) {
    // Dismissing is the only effect, so no quiz state or screen changes here.
    target.dismiss();
  }
}
