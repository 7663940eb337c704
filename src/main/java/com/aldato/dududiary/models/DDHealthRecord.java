package com.aldato.dududiary.models;

/**
 * A health check of a student, as the server returns it.
 */
public class DDHealthRecord {
}
