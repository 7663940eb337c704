package com.aldato.dududiary.models;

import java.io.Serializable;

/**
 * A sticker given to students, as attached to a post.
 */
public class DDPointRecord implements Serializable {
    public boolean positive;
    public String comment;
    public DDPointCategory pointCategory;
    public DDSticker sticker;
}
