package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Routes a click to DDWebViewActivity's static onConfirmDialogClick, handing it the dialog
 * captured at creation and the clicked view.
 */
final class WebViewClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    private WebViewClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ConfirmDialog dialog) {
        return new WebViewClickListener(dialog);
    }

    private static View.OnClickListener newListener(ConfirmDialog dialog) {
        return new WebViewClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        // Because the target is static, no activity instance is held here; only the dialog
        // reference is kept.
        DDWebViewActivity.onConfirmDialogClick(dialog, v);
    }
}
