/*
 * Click handler that remembers one adapter and one row position when it is made, and on each click
 * reports that fixed position and the clicked view to the adapter's notifyItemClicked.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

final class ArtworkClickListener implements View.OnClickListener {
    private final ArtworkCollectionAdapter adapter;
    /**
     * Fixed when the listener is created, so it stays the position passed to create even if rows
     * later move.
     */
    private final int position;

    private ArtworkClickListener(ArtworkCollectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(ArtworkCollectionAdapter adapter, int i) {
        return new ArtworkClickListener(adapter, i);
    }

    private static View.OnClickListener createFromAdapter(ArtworkCollectionAdapter adapter, int i) {
        return new ArtworkClickListener(adapter, i);
    }

    @Override
    public void onClick(View v) {
        adapter.notifyItemClicked(position, v);
    }
}
