package com.aldato.dududiary.views;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * PopupHelper under the name and method that the share popups' callers use.
 */
public class PopupContainer extends PopupHelper {

    public PopupContainer(Context context, PopupWindow popupWindow) {
        super(context, popupWindow);
    }

    public void showAt(int gravity, int x, int y) {
        show(gravity, x, y);
    }
}
