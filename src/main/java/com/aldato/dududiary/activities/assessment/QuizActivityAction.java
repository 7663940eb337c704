/*
 * Adapts EvaluationQuizActivity.onRequestCompleted to an RxJava Action0, so that an Rx completion
 * callback can reach the activity; of wraps the activity, and each call forwards exactly once.
 */
package com.aldato.dududiary.activities.assessment;

import rx.functions.Action0;

final class QuizActivityAction implements Action0 {
  private final EvaluationQuizActivity activity;

  private QuizActivityAction(EvaluationQuizActivity activity) {
    this.activity = activity;
  }

  public static Action0 of(EvaluationQuizActivity activity) {
    return new QuizActivityAction(activity);
  }

  private static Action0 ofPrivate(EvaluationQuizActivity activity) {
    return new QuizActivityAction(activity);
  }

  @Override
  public void call() {
    activity.onRequestCompleted();
  }
}
