/*
 * Shared stateless image-click handler: one eagerly created instance is returned by getInstance,
 * and each click is passed straight to TextEvalImageListAdapter.doNothing.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

final class DefaultItemClickListener implements TextEvalImageListAdapter.OnImageClickListener {

    private static final DefaultItemClickListener INSTANCE = new DefaultItemClickListener();

    private DefaultItemClickListener() {
    }
    
    public static TextEvalImageListAdapter.OnImageClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onImageClick(View v) {
        TextEvalImageListAdapter.doNothing(v);
    }
}
