/*
 * Connects the load-data view's retry button to the create paper activity. Every retry tap passes
 * the tapped view to onReloadClick, which decides how loading starts again. Each instance holds
 * one activity and nothing else.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.views.LoadDataView;

final class CreatePaperViewClickListener implements LoadDataView.OnRetryListener {
    private final CreatePaperActivity activity;

    private CreatePaperViewClickListener(CreatePaperActivity activity) {
        this.activity = activity;
    }

    public static LoadDataView.OnRetryListener create(CreatePaperActivity activity) {
        return new CreatePaperViewClickListener(activity);
    }

    private static LoadDataView.OnRetryListener newInstance(CreatePaperActivity activity) {
        return new CreatePaperViewClickListener(activity);
    }

    @Override
    public void onRetry(View view) {
        activity.onReloadClick(view);
    }
}
