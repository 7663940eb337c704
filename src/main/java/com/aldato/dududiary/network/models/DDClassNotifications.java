package com.aldato.dududiary.network.models;

import com.aldato.dududiary.models.DDClassNotification;

import java.util.ArrayList;

/**
 * Wrapper of a class's notifications, as the server returns it.
 */
public class DDClassNotifications {
    public ArrayList<DDClassNotification> duduNotifications;
}
