/*
 * RxJava error callback for the list request. It casts the emitted error to Throwable and passes
 * it to JobProgressListFragment.showError.
 */
package com.aldato.dududiary.activities.job_progress;

import rx.functions.Action1;

final class ShowErrorAction implements Action1 {
  private final JobProgressListFragment fragment;

  private ShowErrorAction(JobProgressListFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(JobProgressListFragment fragment) {
    return new ShowErrorAction(fragment);
  }

  @Override
  public void call(Object error) {
    fragment.showError((Throwable) error);
  }
}
