/*
 * Point category with a remote id, subject and icon URLs, plus a UI selection flag kept through
 * Selectable.
 */
package com.aldato.dududiary.models;

import com.aldato.dududiary.interfaces.Selectable;

import java.io.Serializable;

public class DDPointCategory implements Selectable, Serializable {

    public int remoteId;
    public String subject;
    public String iconUrl;
    public String posIconUrl;
    public String negIconUrl;

    public boolean isDefault; // 是否是默认类目

    /**
     * Transient, so Java serialization skips it and a deserialized category starts out unselected.
     */
    private transient boolean mUiSelected;

    /**
     * Narrows the long to int; values outside the int range wrap around.
     */
    public DDPointCategory(long readInt) {
        this.remoteId = (int)readInt;
    }

    @Override
    public void setSelected(boolean selected) {
        mUiSelected = selected;
    }

    @Override
    public boolean selected() {
        return mUiSelected;
    }

    @Override
    public void toggle() {
        mUiSelected = !mUiSelected;
    }

}
