package com.aldato.dududiary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView whose fast-scroll index comes from its adapter's sections (a SectionIndexer).
 */
public class IndexableListView extends ListView {

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fast scroller reads the sections once, so after the data changes it is built again to
     * read the new ones.
     */
    public void refreshIndex() {
        if (isFastScrollEnabled()) {
            setFastScrollEnabled(false);
            setFastScrollEnabled(true);
        }
    }
}
