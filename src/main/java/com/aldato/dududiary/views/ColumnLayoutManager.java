package com.aldato.dududiary.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Vertical grid with the given number of columns.
 */
public class ColumnLayoutManager extends GridLayoutManager {

    public ColumnLayoutManager(Context context, int columns) {
        super(context, columns);
    }
}
