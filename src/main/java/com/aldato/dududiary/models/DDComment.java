package com.aldato.dududiary.models;

import java.io.Serializable;

/**
 * A comment on a post, possibly a reply to another user.
 */
public class DDComment implements Serializable {
    public int remoteId;
    public String text;
    public DDUser author;
    public DDUser replyToUser;
}
