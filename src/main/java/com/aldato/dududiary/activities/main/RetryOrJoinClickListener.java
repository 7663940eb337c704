/*
 * View click handler that passes the clicked view to HomeFragment.onRetryOrJoinClick.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

final class RetryOrJoinClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    private RetryOrJoinClickListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final HomeFragment fragment) {
        return new RetryOrJoinClickListener(fragment);
    }

    private static View.OnClickListener createShared(final HomeFragment fragment) {
        return new RetryOrJoinClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        // The view goes through unchanged. Which action is taken is decided entirely by
        // onRetryOrJoinClick.
        fragment.onRetryOrJoinClick(view);
    }
}
