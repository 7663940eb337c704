/*
 * A click listener for the class info screen that, on a tap, dials the mobile phone number of the
 * parent it was built with and then dismisses the confirm dialog it was given. The dial call comes
 * first, so the dialog stays up until that call returns.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDParent;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Click listener that dials the parent captured at creation and closes the dialog. All three
 * references are final, so each parent needs its own instance.
 */
final class ParentClickListener implements View.OnClickListener {
    private final MyClassInfoActivity activity;
    private final DDParent parent;
    private final ConfirmDialog holder;

    private ParentClickListener(MyClassInfoActivity activity,
                                DDParent parent,
                                ConfirmDialog holder) {
        this.activity = activity;
        this.parent = parent;
        this.holder = holder;
    }

    public static View.OnClickListener create(MyClassInfoActivity activity,
                                              DDParent parent,
                                              ConfirmDialog holder) {
        return new ParentClickListener(activity, parent, holder);
    }

    private static View.OnClickListener newInstance(MyClassInfoActivity activity,
                                                     DDParent parent,
                                                     ConfirmDialog holder) {
        return new ParentClickListener(activity, parent, holder);
    }

    @Override
    public void onClick(View v) {
        // Reads mobilePhone at click time from the DDParent object captured at creation. Only the
        // reference is kept, so a later change to that field on the same object is used here.
        DDUtils.dialPhone(activity, parent.mobilePhone);
        holder.dismiss();
    }
}
