package com.aldato.dududiary.activities.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Despite the name, this handles clicks, not dialog show events. It forwards the dialog captured
 * at creation and the clicked view to openDownload.
 */
final class HomeDialogShowListener implements View.OnClickListener {
    private final GlobalNotificationCallback fragment;
    private final AlertDialog dialog;

    private HomeDialogShowListener(final GlobalNotificationCallback fragment,
                                   final AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(final GlobalNotificationCallback fragment, final AlertDialog dialog) {
        return new HomeDialogShowListener(fragment, dialog);
    }

    private static View.OnClickListener createShared(final GlobalNotificationCallback fragment, final AlertDialog dialog) {
        return new HomeDialogShowListener(fragment, dialog);
    }

    @Override
    public void onClick(final View view) {
        fragment.openDownload(dialog, view);
    }
}
