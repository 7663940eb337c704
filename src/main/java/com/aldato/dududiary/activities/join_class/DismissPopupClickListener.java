/*
 * Closes a ConfirmDialog when one of its buttons is clicked: the dialog is captured at creation
 * and, on click, is handed with the clicked view to SelectSchoolActivity.dismissPopup, which
 * dismisses it.
 */
package com.aldato.dududiary.activities.join_class;

import android.view.View;

import com.aldato.dududiary.views.ConfirmDialog;

final class DismissPopupClickListener implements android.view.View.OnClickListener {
    private final ConfirmDialog popup;

    private DismissPopupClickListener(ConfirmDialog popup) {
        this.popup = popup;
    }

    public static View.OnClickListener create(ConfirmDialog popup) {
        return new DismissPopupClickListener(popup);
    }

    private static View.OnClickListener createPrivate(ConfirmDialog popup) {
        return new DismissPopupClickListener(popup);
    }

    @Override
    public void onClick(View v) {
        SelectSchoolActivity.dismissPopup(popup, v);
    }
}
