/*
 * Adapts a LoadDataView retry request to EditPointCategoriesActivity. onRetry passes the view to
 * the activity's onToolbarClick, so a retry runs exactly the code a toolbar click runs.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.views.LoadDataView;

final class EditPointCategoriesRetryListener implements LoadDataView.OnRetryListener {
    private final EditPointCategoriesActivity activity;

    private EditPointCategoriesRetryListener(EditPointCategoriesActivity activity) {
        this.activity = activity;
    }

    public static LoadDataView.OnRetryListener create(EditPointCategoriesActivity activity) {
        return new EditPointCategoriesRetryListener(activity);
    }

    private static LoadDataView.OnRetryListener newListener(EditPointCategoriesActivity activity) {
        return new EditPointCategoriesRetryListener(activity);
    }

    @Override
    public void onRetry(View v) {
        // The view that LoadDataView reports as the retry source is what onToolbarClick receives.
        activity.onToolbarClick(v);
    }
}
