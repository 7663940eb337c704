/*
 * Relays the index picked in a ChoiceDialog to the activity's onSchoolYearSelected, so the
 * activity handles the school-year choice while the dialog holds only this listener. Instances are
 * built through create because the constructor is private.
 */
package com.aldato.dududiary.activities.join_class;

import com.aldato.dududiary.views.ChoiceDialog;

final class CreateClassValueSelectListener implements ChoiceDialog.OnChoiceSelectedListener {
    private final CreateNewClassActivity activity;

    private CreateClassValueSelectListener(CreateNewClassActivity activity) {
        this.activity = activity;
    }

    public static ChoiceDialog.OnChoiceSelectedListener create(CreateNewClassActivity activity) {
        return new CreateClassValueSelectListener(activity);
    }

    private static ChoiceDialog.OnChoiceSelectedListener createPrivate(CreateNewClassActivity activity) {
        return new CreateClassValueSelectListener(activity);
    }

    @Override
    public void onChoiceSelected(final int which) {
        activity.onSchoolYearSelected(which);
    }
}
