/*
 * Retry listener for LoadDataView that, when retry is pressed, calls the fragment's
 * onNavigationClick with the tapped view and reloads nothing itself. create binds the listener to
 * one fragment.
 */
package com.aldato.dududiary.activities.stickers;

import android.view.View;

import com.aldato.dududiary.views.LoadDataView;

final class ChoosePaperRetryListener implements LoadDataView.OnRetryListener {
  private final ChoosePaperCategoriesFragment fragment;

  private ChoosePaperRetryListener(ChoosePaperCategoriesFragment fragment) {
    this.fragment = fragment;
  }

  public static LoadDataView.OnRetryListener create(ChoosePaperCategoriesFragment fragment) {
    return new ChoosePaperRetryListener(fragment);
  }

  @Override
  public void onRetry(View view) {
    fragment.onNavigationClick(view);
  }
}
