package com.aldato.dududiary.activities.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Binds a dialog and a string at creation. Each click passes both, along with the view, to
 * openWebPage on GlobalNotificationCallback. The same text goes out on every click because it is
 * final.
 */
final class DialogButtonClickListener implements View.OnClickListener {
    private final GlobalNotificationCallback fragment;
    private final AlertDialog dialog;
    private final String text;

    private DialogButtonClickListener(final GlobalNotificationCallback fragment,
                                      final AlertDialog dialog, final String text) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.text = text;
    }

    public static View.OnClickListener create(final GlobalNotificationCallback fragment,
                                              final AlertDialog dialog,
                                              final String text) {
        return new DialogButtonClickListener(fragment, dialog, text);
    }

    private static View.OnClickListener createShared(final GlobalNotificationCallback fragment,
                                                     final AlertDialog dialog,
                                                     final String text) {
        return new DialogButtonClickListener(fragment, dialog, text);
    }

    @Override
    public void onClick(final View view) {
        fragment.openWebPage(dialog, text, view);
    }
}
