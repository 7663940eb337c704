package com.aldato.dududiary.models;

import java.io.Serializable;

/**
 * A like of a post.
 */
public class DDLike implements Serializable {
    public int remoteId;
    public DDUser author;
}
