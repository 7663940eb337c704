package com.aldato.dududiary.models;

/**
 * A notification sent to every user, with the action it opens.
 */
public class DDGlobalNotification {
    public int remoteId;
    public String title;
    public String content;
    public String actionType;
    public String actionContent;
    public DDPhoto photo;
}
