/*
 * Keeps the wanted colour and the on/off switch, and reapplies both to the window after each
 * change, so the two setters may be called in any order.
 */
package com.aldato.dududiary.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity; switched off, the bar is left transparent.
 */
public class StatusBarTintManager {
    private final Window window;
    private int color = Color.TRANSPARENT;
    private boolean enabled;

    public StatusBarTintManager(Context activity) {
        // The context must be an Activity; any other context fails this cast.
        window = ((Activity) activity).getWindow();
    }

    public void setTintEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    public void setTintColor(int color) {
        this.color = color;
        apply();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        setTintEnabled(enabled);
    }

    public void setStatusBarTintColor(int color) {
        setTintColor(color);
    }

    private void apply() {
        // Below Lollipop the window is left unchanged, though the stored values are still kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour takes effect only with this flag set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(enabled ? color : Color.TRANSPARENT);
        }
    }
}
