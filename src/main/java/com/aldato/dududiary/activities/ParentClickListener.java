package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.models.DDParent;
import com.aldato.dududiary.views.ConfirmDialog;

/**
 * Click listener that calls MyClassInfoActivity$6.onParentClick with the parent and dialog
 * captured at creation. All three references are final, so each parent needs its own instance.
 */
final class ParentClickListener implements View.OnClickListener {
    private final MyClassInfoActivity$6 activity;
    private final DDParent parent;
    private final ConfirmDialog holder;

    private ParentClickListener(MyClassInfoActivity$6 activity,
                                DDParent parent,
                                ConfirmDialog holder) {
        this.activity = activity;
        this.parent = parent;
        this.holder = holder;
    }

    public static View.OnClickListener create(MyClassInfoActivity$6 activity,
                                              DDParent parent,
                                              ConfirmDialog holder) {
        return new ParentClickListener(activity, parent, holder);
    }

    private static View.OnClickListener newInstance(MyClassInfoActivity$6 activity,
                                                     DDParent parent,
                                                     ConfirmDialog holder) {
        return new ParentClickListener(activity, parent, holder);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed last, after the captured parent and dialog.
        activity.onParentClick(parent, holder, v);
    }
}
