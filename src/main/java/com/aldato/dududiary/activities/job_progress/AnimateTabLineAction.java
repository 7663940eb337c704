/*
 * Runnable that calls hideTabLine on a JobProgressListFragment. The list fragment posts it to the
 * tab line view, so the slide runs later on the UI thread.
 */
package com.aldato.dududiary.activities.job_progress;

final class AnimateTabLineAction implements Runnable {
  private final JobProgressListFragment fragment;

  private AnimateTabLineAction(JobProgressListFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(JobProgressListFragment fragment) {
    return new AnimateTabLineAction(fragment);
  }

  @Override
  public void run() {
    fragment.hideTabLine();
  }
}
