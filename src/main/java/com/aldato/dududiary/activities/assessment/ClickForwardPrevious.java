package com.aldato.dududiary.activities.assessment;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards clicks to the held activity's previous-button handler. The listener keeps that
 * activity referenced for as long as it lives.
 */
final class ClickForwardPrevious implements OnClickListener {
  private final EvaluationQuizActivity activity;

  private ClickForwardPrevious(EvaluationQuizActivity activity) {
    this.activity = activity;
  }

  public static OnClickListener of(EvaluationQuizActivity activity) {
    return new ClickForwardPrevious(activity);
  }

  private static OnClickListener ofPrivate(EvaluationQuizActivity activity) {
    return new ClickForwardPrevious(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onPrevBtnClick((android.widget.Button) view);
  }
}
