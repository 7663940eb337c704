package com.aldato.dududiary.network.models;

/**
 * Wrapper of a student's stickers, as the server returns it.
 */
public class DDPoints {
}
