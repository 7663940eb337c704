package com.aldato.dududiary.models;

import java.io.Serializable;

/**
 * A student named in a post.
 */
public class DDMention implements Serializable {
    public int targetId;
    public String targetFullName;
}
