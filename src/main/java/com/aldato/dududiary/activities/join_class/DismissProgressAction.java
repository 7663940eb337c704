/*
 * Ends the promotion check. It is registered with finallyDo on the verification stream, so it runs
 * after success or error alike and calls onVerificationFinished, which hides the progress dialog.
 */
package com.aldato.dududiary.activities.join_class;

import rx.functions.Action0;

final class DismissProgressAction implements Action0 {
    private final SelectSchoolActivity activity;

    private DismissProgressAction(SelectSchoolActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(SelectSchoolActivity activity) {
        return new DismissProgressAction(activity);
    }

    private static Action0 createPrivate(SelectSchoolActivity activity) {
        return new DismissProgressAction(activity);
    }

    @Override
    public void call() {
        activity.onVerificationFinished();
    }
}
