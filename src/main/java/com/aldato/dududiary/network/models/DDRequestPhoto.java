package com.aldato.dududiary.network.models;

/**
 * An uploaded photo as sent to the server.
 */
public class DDRequestPhoto {
    public String remote_url;
    public int width;
    public int height;
}
