package com.aldato.dududiary.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A notification sent to a class, with the action it opens: its title, content and photos, and
 * whether the current user has read it.
 */
public class DDClassNotification implements Serializable {
    public int remoteId;
    public String title;
    public String content;
    public ArrayList<DDPhoto> photos;
    public boolean unread;
    public Date createdAt;
    public String actionType;
    public String actionContent;
}
