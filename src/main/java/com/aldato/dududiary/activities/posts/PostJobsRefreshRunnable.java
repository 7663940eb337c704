/*
 * Wraps PostJobsListActivity.refreshJobs in a Runnable so a refresh can be posted or scheduled. It
 * holds a strong reference to the activity until it runs or is dropped.
 */
package com.aldato.dududiary.activities.posts;

final class PostJobsRefreshRunnable implements Runnable {

  private final PostJobsListActivity activity;

  private PostJobsRefreshRunnable(PostJobsListActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(PostJobsListActivity activity) {
    return new PostJobsRefreshRunnable(activity);
  }

  private static Runnable createCopy(PostJobsListActivity activity) {
    return new PostJobsRefreshRunnable(activity);
  }

  @Override
  public void run() {
    activity.refreshJobs();
  }
}
