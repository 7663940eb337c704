package com.aldato.dududiary.activities.join_class;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener of the school list: hands the tapped row to
 * SelectSchoolActivity.onSchoolItemClick.
 */
final class CallTeacherAction implements AdapterView.OnItemClickListener {
    private final SelectSchoolActivity activity;

    private CallTeacherAction(SelectSchoolActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(SelectSchoolActivity activity) {
        return new CallTeacherAction(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onSchoolItemClick(parent, view, position, id);
    }
}
