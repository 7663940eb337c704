/*
 * Holds one BaseSupportFragment and forwards each toolbar navigation click to its package-private
 * onNavigationClick; setupToolbar builds it through create.
 */
package com.aldato.dududiary.activities.main.base;

import android.view.View;

final class FragmentNavigationListener implements View.OnClickListener {
    private final BaseSupportFragment fragment;

    private FragmentNavigationListener(BaseSupportFragment fragment) {

        this.fragment = fragment;
    }

    public static View.OnClickListener create(BaseSupportFragment fragment) {
        return new FragmentNavigationListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onNavigationClick(view);
    }
}
