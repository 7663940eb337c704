package com.yokeyword.indexablelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for IndexableStickyListView's IndexHeaderEntity (not served by any registry): a fixed
 * group shown above the lettered groups, under its own title and index-bar label.
 */
public class IndexHeaderEntity<T extends IndexEntity> {

    String headerTitle;
    String index;
    List<T> headerList = new ArrayList<>();

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setHeaderList(List<T> headerList) {
        this.headerList = headerList;
    }
}
