/*
 * Retry listener for LoadDataView that passes the retry view to MeFragment.retryLoad.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

import com.aldato.dududiary.views.LoadDataView;

final class MeLoadDataListener implements LoadDataView.OnRetryListener {
    private final MeFragment fragment;

    private MeLoadDataListener(final MeFragment fragment) {
        this.fragment = fragment;
    }

    public static LoadDataView.OnRetryListener create(final MeFragment fragment) {
        return new MeLoadDataListener(fragment);
    }

    private static LoadDataView.OnRetryListener createShared(final MeFragment fragment) {
        return new MeLoadDataListener(fragment);
    }

    @Override
    public void onRetry(final View view) {
        // The view is forwarded unchanged. Whatever reload happens, and its state, is handled by
        // retryLoad.
        fragment.retryLoad(view);
    }
}
