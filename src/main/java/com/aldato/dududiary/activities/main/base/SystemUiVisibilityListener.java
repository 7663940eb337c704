/*
 * Forwards system UI visibility changes for one BaseSupportActivity to its package-private
 * onSystemUiChanged, which clears or restores the status bar tint depending on the fullscreen
 * flag.
 */
package com.aldato.dududiary.activities.main.base;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    private final BaseSupportActivity activity;

    private SystemUiVisibilityListener(BaseSupportActivity activity) {
        this.activity = activity;
    }

    public static View.OnSystemUiVisibilityChangeListener create(BaseSupportActivity activity) {
        return new SystemUiVisibilityListener(activity);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        activity.onSystemUiChanged(visibility);
    }
}
