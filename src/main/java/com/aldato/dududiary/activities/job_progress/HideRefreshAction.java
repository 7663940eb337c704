/*
 * RxJava Action0 that tells a JobProgressListFragment to stop its swipe-refresh spinner. The list
 * fragment attaches it with finallyDo, so it runs after both success and error.
 */
package com.aldato.dududiary.activities.job_progress;

import rx.functions.Action0;

final class HideRefreshAction implements Action0 {
  private final JobProgressListFragment fragment;

  private HideRefreshAction(JobProgressListFragment fragment) {
    this.fragment = fragment;
  }

  public static Action0 create(JobProgressListFragment fragment) {
    return new HideRefreshAction(fragment);
  }

  @Override
  public void call() {
    fragment.hideRefresh();
  }
}
