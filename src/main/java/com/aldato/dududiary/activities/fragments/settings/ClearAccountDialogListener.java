/*
 * Forwards a clear-account dialog click, with its dialog and button index, to a static handler on
 * the account fragment.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.content.DialogInterface;

final class ClearAccountDialogListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    private static final ClearAccountDialogListener INSTANCE = new ClearAccountDialogListener();

    private ClearAccountDialogListener() {
        // no-op
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SettingsUserAccountFragment.onClearAccountDialogClick(dialogInterface, i);
    }
}
