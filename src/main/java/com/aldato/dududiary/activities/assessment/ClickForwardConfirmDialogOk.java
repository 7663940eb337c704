package com.aldato.dududiary.activities.assessment;

import android.view.View;
import android.view.View.OnClickListener;

import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Holds both the activity and the dialog: dismisses the dialog and leaves the quiz, as the exit
 * dialog's leave-without-saving button does.
 */
final class ClickForwardConfirmDialogOk implements OnClickListener {
  private final EvaluationQuizActivity activity;

  private final ConfirmDialog target;

  private ClickForwardConfirmDialogOk(EvaluationQuizActivity activity, ConfirmDialog target) {
    this.activity = activity;
    this.target = target;
  }

  public static OnClickListener of(EvaluationQuizActivity activity, ConfirmDialog target) {
    return new ClickForwardConfirmDialogOk(activity, target);
  }

  private static OnClickListener ofPrivate(EvaluationQuizActivity activity, ConfirmDialog target) {
    return new ClickForwardConfirmDialogOk(activity, target);
  }

  @Override
  public void onClick(View view) {
    target.dismiss();
    activity.finish();
  }
}
