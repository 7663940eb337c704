/*
 * Toolbar menu-item handler that passes the tapped MenuItem to MeFragment.openSettings.
 */
package com.aldato.dududiary.activities.main;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class MeToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    private final MeFragment fragment;

    private MeToolbarMenuListener(final MeFragment fragment) {
        this.fragment = fragment;
    }

    public static Toolbar.OnMenuItemClickListener create(final MeFragment fragment) {
        return new MeToolbarMenuListener(fragment);
    }

    private static Toolbar.OnMenuItemClickListener createShared(final MeFragment fragment) {
        return new MeToolbarMenuListener(fragment);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // The boolean tells the toolbar whether the click was consumed. True ends handling, and
        // false lets it continue.
        return fragment.openSettings(item);
    }
}
