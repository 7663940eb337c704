package com.aldato.dududiary.imagechoose;

/**
 * One album in AlbumPicker: its name, the path of its cover image and its image count.
 */
public class AlbumItem {
    public String name;
    public String coverPath;
    public int count;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCount() {
        return count;
    }

    public boolean selected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
