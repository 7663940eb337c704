package com.aldato.dududiary.views;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

/**
 * Shows a popup over the whole window of the activity that the context is.
 */
public class PopupHelper {

    private final Context context;
    private final PopupWindow popupWindow;

    public PopupHelper(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    /**
     * gravity and offsets as PopupWindow.showAtLocation takes them.
     */
    public void show(int gravity, int x, int y) {
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, x, y);
    }
}
