package com.aldato.dududiary.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes all four arguments unchanged to onTeacherSelected. Per AdapterView, position is the
 * adapter position and id is the adapter's row id.
 */
final class TransferClassAdminItemClickListener implements AdapterView.OnItemClickListener {
    private final TransferClassAdminActivity activity;

    private TransferClassAdminItemClickListener(TransferClassAdminActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(TransferClassAdminActivity activity) {
        return new TransferClassAdminItemClickListener(activity);
    }

    private static AdapterView.OnItemClickListener newInstance(TransferClassAdminActivity activity) {
        return new TransferClassAdminItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onTeacherSelected(parent, view, position, id);
    }
}
