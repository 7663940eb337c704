/*
 * Toolbar menu-item handler that passes the tapped MenuItem to HomeFragment.openNotifications.
 */
package com.aldato.dududiary.activities.main;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class HomeToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    private final HomeFragment fragment;

    private HomeToolbarMenuListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static Toolbar.OnMenuItemClickListener create(final HomeFragment fragment) {
        return new HomeToolbarMenuListener(fragment);
    }

    private static Toolbar.OnMenuItemClickListener createShared(final HomeFragment fragment) {
        return new HomeToolbarMenuListener(fragment);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // The boolean is the toolbar's consumed flag. Returning true stops further handling of the
        // click, and false lets it continue.
        return fragment.openNotifications(item);
    }
}
