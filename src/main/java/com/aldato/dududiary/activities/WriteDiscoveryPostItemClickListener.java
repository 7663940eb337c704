/*
 * Routes list item clicks on the write discovery post screen to the activity's onPostItemClick,
 * passing the AdapterView, the clicked view, its position and its row id unchanged. The activity
 * reference is the only state, so each activity needs its own instance.
 */
package com.aldato.dududiary.activities;

import android.view.View;
import android.widget.AdapterView;

final class WriteDiscoveryPostItemClickListener implements AdapterView.OnItemClickListener {
    private final WriteDiscoveryPostActivity activity;

    private WriteDiscoveryPostItemClickListener(WriteDiscoveryPostActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(WriteDiscoveryPostActivity activity) {
        return new WriteDiscoveryPostItemClickListener(activity);
    }

    private static AdapterView.OnItemClickListener newInstance(WriteDiscoveryPostActivity activity) {
        return new WriteDiscoveryPostItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onPostItemClick(parent, view, position, id);
    }
}
