/*
 * Turns a click into a call on EvaluationQuizActivity.onNextBtnClick and passes along the clicked
 * view; of builds the listener around the activity that it will call.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards clicks to the held activity's next-button handler with the clicked button.
 */
final class ClickForwardNext implements OnClickListener {
  private final EvaluationQuizActivity activity;

  private ClickForwardNext(EvaluationQuizActivity activity) {
    this.activity = activity;
  }

  public static OnClickListener of(EvaluationQuizActivity activity) {
    return new ClickForwardNext(activity);
  }

  private static OnClickListener ofPrivate(EvaluationQuizActivity activity) {
    return new ClickForwardNext(activity);
  }

  @Override
  public void onClick(View view) {
    // The cast assumes the listener is set on a Button; set on any other view type, a click throws
    // ClassCastException.
    activity.onNextBtnClick((android.widget.Button) view);
  }
}
