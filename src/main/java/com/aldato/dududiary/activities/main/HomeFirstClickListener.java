package com.aldato.dududiary.activities.main;

import android.view.View;

/**
 * Relays the clicked view to onPostJobsClick with no checks, so a null fragment would throw on
 * click.
 */
final class HomeFirstClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    private HomeFirstClickListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final HomeFragment fragment) {
        return new HomeFirstClickListener(fragment);
    }

    private static View.OnClickListener createShared(final HomeFragment fragment) {
        return new HomeFirstClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.onPostJobsClick(view);
    }
}
