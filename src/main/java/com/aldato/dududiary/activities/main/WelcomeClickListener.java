/*
 * View click handler that passes the clicked view to WelcomePageActivity.goToLogin.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

final class WelcomeClickListener implements View.OnClickListener {
    private final WelcomePageActivity activity;

    private WelcomeClickListener(final WelcomePageActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final WelcomePageActivity activity) {
        return new WelcomeClickListener(activity);
    }

    private static View.OnClickListener createShared(final WelcomePageActivity activity) {
        return new WelcomeClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        // One call per click. Whatever goToLogin starts is triggered again on every further click.
        activity.goToLogin(view);
    }
}
