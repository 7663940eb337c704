/*
 * View click handler that passes the clicked view to HomeFragment.onPostJobsClick.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

final class PostJobsClickListener implements View.OnClickListener {
    /**
     * Strong reference to the fragment, held while the listener stays registered.
     */
    private final HomeFragment fragment;

    private PostJobsClickListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final HomeFragment fragment) {
        return new PostJobsClickListener(fragment);
    }

    private static View.OnClickListener createShared(final HomeFragment fragment) {
        return new PostJobsClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.onPostJobsClick(view);
    }
}
