/*
 * One shared instance turns every BaseFragment toolbar navigation click into a BusEvent posted by
 * BaseFragment.postEvent, and it keeps no reference to any fragment.
 */
package com.aldato.dududiary.activities.main.base;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
    private static final NavigationClickListener instance = new NavigationClickListener();

    private NavigationClickListener() {

    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        BaseFragment.postEvent(view);
    }
}
