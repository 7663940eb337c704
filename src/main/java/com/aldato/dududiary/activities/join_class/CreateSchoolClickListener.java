/*
 * Turns a button click in the new-school input dialog into a call to the activity's createSchool.
 * It passes along the InputDialog captured at creation so the activity can read the typed name.
 */
package com.aldato.dududiary.activities.join_class;

import android.content.DialogInterface;

import com.aldato.dududiary.views.InputDialog;

final class CreateSchoolClickListener implements android.content.DialogInterface.OnClickListener {
    private final SelectSchoolActivity activity;
    private final InputDialog dialog;

    private CreateSchoolClickListener(SelectSchoolActivity activity, InputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static DialogInterface.OnClickListener create(SelectSchoolActivity activity, InputDialog dialog) {
        return new CreateSchoolClickListener(activity, dialog);
    }

    private static DialogInterface.OnClickListener createPrivate(SelectSchoolActivity activity, InputDialog dialog) {
        return new CreateSchoolClickListener(activity, dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is the captured InputDialog, while the parameter of the same name is the
        // DialogInterface that was clicked; both reach createSchool together with the button
        // index.
        activity.createSchool(this.dialog, dialog, which);
    }
}
