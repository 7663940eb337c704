/*
 * Dialog button handler that, on any press, passes a File fixed at creation to
 * ForceUpdateCallback.installApk, together with the dialog and the button index.
 */
package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

import java.io.File;

final class FileDialogClickListener implements DialogInterface.OnClickListener {
    private final ForceUpdateCallback mainActivity;
    /**
     * Bound once in create, so every click on this listener sends the same file.
     */
    private final File file;

    private FileDialogClickListener(final ForceUpdateCallback mainActivity, final File file) {
        this.mainActivity = mainActivity;
        this.file = file;
    }

    public static DialogInterface.OnClickListener create(final ForceUpdateCallback mainActivity,    final File file) {
        return new FileDialogClickListener(mainActivity, file);
    }

    private static DialogInterface.OnClickListener createShared(final ForceUpdateCallback mainActivity, final File file) {
        return new FileDialogClickListener(mainActivity, file);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int button) {
        // Which button was pressed is not checked here. The index is forwarded as is, and
        // installApk decides how to act on it.
        mainActivity.installApk(file, dialog, button);
    }
}
