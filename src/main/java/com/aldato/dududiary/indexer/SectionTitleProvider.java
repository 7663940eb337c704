package com.aldato.dududiary.indexer;

import android.widget.SectionIndexer;

/**
 * A section index whose sections also have titles to show in the index bar.
 */
public interface SectionTitleProvider extends SectionIndexer {
    Object[] getSectionTitles();
}
