package com.aldato.dududiary.activities.main;

import android.view.View;

/**
 * Selects the "all" tab on a click. It keeps a strong reference to the fragment for as
 * long as it stays registered.
 */
final class HomeViewClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    private HomeViewClickListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final HomeFragment fragment) {
        return new HomeViewClickListener(fragment);
    }

    private static View.OnClickListener createShared(final HomeFragment fragment) {
        return new HomeViewClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.selectTab(true);
    }
}
