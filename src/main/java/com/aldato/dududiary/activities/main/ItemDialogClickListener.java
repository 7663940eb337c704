/*
 * Dialog button handler that calls ForceUpdateCallback.startApkDownload with a title and an index
 * fixed at creation, plus the dialog and the pressed button.
 */
package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

final class ItemDialogClickListener implements DialogInterface.OnClickListener {
    private final ForceUpdateCallback mainActivity;
    private final String title;
    /**
     * Fixed at creation and separate from the button index that onClick receives. Both are passed
     * on.
     */
    private final int which;

    private ItemDialogClickListener(final ForceUpdateCallback mainActivity, final String title,
                                    final int which) {
        this.mainActivity = mainActivity;
        this.title = title;
        this.which = which;
    }

    public static DialogInterface.OnClickListener create(final ForceUpdateCallback mainActivity,
                                                         final String title, final int which) {
        return new ItemDialogClickListener(mainActivity, title, which);
    }

    private static DialogInterface.OnClickListener createShared(final ForceUpdateCallback mainActivity,
                                                                final String title,
                                                                final int which) {
        return new ItemDialogClickListener(mainActivity, title, which);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int button) {
        // The order is title, stored index, dialog, pressed button. The two ints sit apart, and
        // swapping them would still compile but send the wrong values.
        mainActivity.startApkDownload(title, which, dialog, button);
    }
}
