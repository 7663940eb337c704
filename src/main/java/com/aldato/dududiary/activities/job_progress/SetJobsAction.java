/*
 * RxJava success callback for the list request. It hands the emitted value to
 * JobProgressListFragment.showJobs as a raw List.
 */
package com.aldato.dududiary.activities.job_progress;

import java.util.List;

import rx.functions.Action1;

final class SetJobsAction implements Action1 {
  private final JobProgressListFragment fragment;

  private SetJobsAction(JobProgressListFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(JobProgressListFragment fragment) {
    return new SetJobsAction(fragment);
  }

  @Override
  public void call(Object jobs) {
    fragment.showJobs((List) jobs);
  }
}
