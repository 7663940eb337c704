package com.aldato.dududiary.network.models;

/**
 * Wrapper of a class's notifications, as the server returns it.
 */
public class DDClassNotifications {
}
