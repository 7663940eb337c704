package com.yokeyword.indexablelistview;

/**
 * Stand-in for IndexableStickyListView's IndexEntity (me.yokeyword:indexablestickylistview, not
 * served by any registry): one entry of the list, grouped under the first letter of its name.
 */
public class IndexEntity {

    private String name;

    public IndexEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
