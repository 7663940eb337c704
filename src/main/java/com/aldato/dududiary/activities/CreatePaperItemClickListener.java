/*
 * Passes the recycler adapter's item clicks to the create paper activity. The position and item
 * view of each click go straight to onIconSelected with no filtering or bounds check here, so any
 * range check on the position is left to the activity.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import com.aldato.dududiary.activities.adapters.BaseRecyclerAdapter;

/**
 * The adapter's method is onItemClick. The position and item view are forwarded unchanged to
 * onCategoryItemClick.
 */
final class CreatePaperItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    private final CreatePaperActivity activity;

    private CreatePaperItemClickListener(CreatePaperActivity activity) {
        this.activity = activity;
    }

    public static BaseRecyclerAdapter.OnItemClickListener create(CreatePaperActivity activity) {
        return new CreatePaperItemClickListener(activity);
    }

    private static BaseRecyclerAdapter.OnItemClickListener newInstance(CreatePaperActivity activity) {
        return new CreatePaperItemClickListener(activity);
    }

    @Override
    public void onItemClick(int position, View itemView) {
        activity.onIconSelected(position, itemView);
    }
}
