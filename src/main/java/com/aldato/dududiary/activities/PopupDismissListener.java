/*
 * Reacts to the dismissal of the popup window by calling clearShareListeners on the
 * ShareBoardPopup given to create. This drops the share listeners each time the popup closes.
 */
package com.aldato.dududiary.activities;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final ShareBoardPopup popup;

    private PopupDismissListener(ShareBoardPopup popup) {
        this.popup = popup;
    }

    public static PopupWindow.OnDismissListener create(ShareBoardPopup popup) {
        return new PopupDismissListener(popup);
    }

    private static PopupWindow.OnDismissListener newListener(ShareBoardPopup popup) {
        return new PopupDismissListener(popup);
    }

    @Override
    public void onDismiss() {
        popup.clearShareListeners();
    }
}
