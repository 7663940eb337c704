package com.aldato.dududiary.views;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Bottom bar tab: its text under an icon, which switches to the selected icon while the tab is
 * selected.
 */
public class BottomTabView extends TextView {

    public BottomTabView(Context context) {
        super(context);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int iconRes, int selectedIconRes) {
        StateListDrawable icon = new StateListDrawable();
        icon.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(selectedIconRes));
        icon.addState(new int[]{}, getResources().getDrawable(iconRes));
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }
}
