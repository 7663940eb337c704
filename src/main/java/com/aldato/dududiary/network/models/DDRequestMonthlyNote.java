package com.aldato.dududiary.network.models;

/**
 * Request body of a student's monthly note.
 */
public class DDRequestMonthlyNote {
}
