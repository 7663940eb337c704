/*
 * Relays the index picked in a ChoiceDialog to the activity's onGradeSelected, so the activity
 * handles the grade choice while the dialog holds only this listener. Instances are built through
 * create because the constructor is private.
 */
package com.aldato.dududiary.activities.join_class;

import com.aldato.dududiary.views.ChoiceDialog;

final class CreateClassItemSelectListener implements ChoiceDialog.OnChoiceSelectedListener {
    private final CreateNewClassActivity activity;

    private CreateClassItemSelectListener(CreateNewClassActivity activity) {
        this.activity = activity;
    }

    public static ChoiceDialog.OnChoiceSelectedListener create(CreateNewClassActivity activity) {
        return new CreateClassItemSelectListener(activity);
    }

    private static ChoiceDialog.OnChoiceSelectedListener createPrivate(CreateNewClassActivity activity) {
        return new CreateClassItemSelectListener(activity);
    }

    @Override
    public void onChoiceSelected(final int which) {
        activity.onGradeSelected(which);
    }
}
