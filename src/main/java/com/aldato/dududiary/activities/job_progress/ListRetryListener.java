/*
 * Adapts a JobProgressListFragment to LoadDataView's retry callback. A retry click calls the
 * fragment's onNavigationClick, which reloads the list with the full loading view.
 */
package com.aldato.dududiary.activities.job_progress;

import android.view.View;

import com.aldato.dududiary.views.LoadDataView;

final class ListRetryListener implements LoadDataView.OnRetryListener {
  private final JobProgressListFragment fragment;

  private ListRetryListener(JobProgressListFragment fragment) {
    this.fragment = fragment;
  }

  public static LoadDataView.OnRetryListener create(
      JobProgressListFragment fragment) {
    return new ListRetryListener(fragment);
  }

  @Override
  public void onRetry(View view) {
    fragment.onNavigationClick(view);
  }
}
