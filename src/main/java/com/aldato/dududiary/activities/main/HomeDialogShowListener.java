package com.aldato.dududiary.activities.main;

import android.view.View;

/**
 * Despite the name, this handles clicks, not dialog show events. It forwards the dialog captured
 * at creation and the clicked view to onDialogClick.
 */
final class HomeDialogShowListener implements View.OnClickListener {
    private final HomeFragment$2 fragment;
    private final android.support.v7.app.d dialog;

    private HomeDialogShowListener(final HomeFragment$2 fragment,
                                   final android.support.v7.app.d dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final HomeFragment$2 fragment, final android.support.v7.app.d dialog) {
        return new HomeDialogShowListener(fragment, dialog);
    }

    private static View.OnClickListener createShared(final HomeFragment$2 fragment, final android.support.v7.app.d dialog) {
        return new HomeDialogShowListener(fragment, dialog);
    }

    @Override
    public void onClick(final View view) {
        fragment.onDialogClick(dialog, view);
    }
}
