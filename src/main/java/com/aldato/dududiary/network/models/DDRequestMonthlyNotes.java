package com.aldato.dududiary.network.models;

/**
 * Request body of a class's monthly notes.
 */
public class DDRequestMonthlyNotes {
}
