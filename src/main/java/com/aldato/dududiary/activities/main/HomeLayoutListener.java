/*
 * ViewTreeObserver global-layout listener that calls HomeFragment.checkKeyboardHidden on each
 * layout pass.
 */
package com.aldato.dududiary.activities.main;

import android.view.ViewTreeObserver;

final class HomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final HomeFragment fragment;

    private HomeLayoutListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(final HomeFragment fragment) {
        return new HomeLayoutListener(fragment);
    }

    private static ViewTreeObserver.OnGlobalLayoutListener createShared(final HomeFragment fragment) {
        return new HomeLayoutListener(fragment);
    }

    @Override
    public void onGlobalLayout() {
        // onGlobalLayout fires on every layout change in the view tree. As long as this listener
        // is registered, checkKeyboardHidden runs repeatedly and needs to stay cheap.
        fragment.checkKeyboardHidden();
    }
}
