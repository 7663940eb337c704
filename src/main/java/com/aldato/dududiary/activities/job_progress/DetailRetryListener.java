/*
 * Adapts a JobProgressDetailFragment to LoadDataView's retry callback. A retry click is forwarded,
 * with the clicked view, to the fragment's onNavigationClick.
 */
package com.aldato.dududiary.activities.job_progress;

import android.view.View;

import com.aldato.dududiary.views.LoadDataView;

final class DetailRetryListener implements LoadDataView.OnRetryListener {
  private final JobProgressDetailFragment fragment;

  private DetailRetryListener(JobProgressDetailFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each call returns a new listener bound to the given fragment.
   */
  public static LoadDataView.OnRetryListener create(
      JobProgressDetailFragment fragment) {
    return new DetailRetryListener(fragment);
  }

  @Override
  public void onRetry(View view) {
    fragment.onNavigationClick(view);
  }
}
