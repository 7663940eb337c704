package com.aldato.dududiary.activities;

import android.os.Bundle;

/**
 * Base of the screens that slide up over their caller (pickers, photo editing, password reset):
 * always in popup mode, so finishing slides them down again.
 */
public abstract class DDPopupActivity extends DDActionBarActivity {

    /**
     * When set, picking a promoted school asks the server whether the teacher's phone is
     * authorised for it.
     */
    protected boolean promotionCheckEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPopupMode = true;
    }
}
