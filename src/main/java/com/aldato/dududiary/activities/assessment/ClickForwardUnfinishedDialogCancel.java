package com.aldato.dududiary.activities.assessment;

import android.view.View;
import android.view.View.OnClickListener;

import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Click listener that passes its dialog and the clicked view to the static
 * onUnfinishedDialogCancelClick. It holds only the dialog.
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
    EvaluationQuizActivity.onUnfinishedDialogCancelClick(target, view);
  }
}
