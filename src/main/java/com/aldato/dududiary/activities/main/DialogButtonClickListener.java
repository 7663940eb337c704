package com.aldato.dududiary.activities.main;

import android.view.View;

/**
 * Binds a dialog and a string at creation. Each click passes both, along with the view, to
 * onDialogButtonClick on HomeFragment$2. The same text goes out on every click because it is
 * final.
 */
final class DialogButtonClickListener implements View.OnClickListener {
    private final HomeFragment$2 fragment;
    private final android.support.v7.app.d dialog;
    private final String text;

    private DialogButtonClickListener(final HomeFragment$2 fragment,
                                      final android.support.v7.app.d dialog, final String text) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.text = text;
    }

    public static View.OnClickListener create(final HomeFragment$2 fragment,
                                              final android.support.v7.app.d dialog,
                                              final String text) {
        return new DialogButtonClickListener(fragment, dialog, text);
    }

    private static View.OnClickListener createShared(final HomeFragment$2 fragment,
                                                     final android.support.v7.app.d dialog,
                                                     final String text) {
        return new DialogButtonClickListener(fragment, dialog, text);
    }

    @Override
    public void onClick(final View view) {
        fragment.onDialogButtonClick(dialog, text, view);
    }
}
