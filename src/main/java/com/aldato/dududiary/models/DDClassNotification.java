package com.aldato.dududiary.models;

import java.io.Serializable;

/**
 * A notification sent to a class, with the action it opens.
 */
public class DDClassNotification implements Serializable {
    public String actionType;
    public String actionContent;
}
