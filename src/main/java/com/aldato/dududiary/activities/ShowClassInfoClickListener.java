package com.aldato.dududiary.activities;

import android.view.View;

/**
 * Holds no state and the handler is static, so one shared instance serves every view.
 */
final class ShowClassInfoClickListener implements View.OnClickListener {
    private static final ShowClassInfoClickListener instance = new ShowClassInfoClickListener();

    private ShowClassInfoClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        ShowClassInfoActivity.onInfoViewClick(v);
    }
}
