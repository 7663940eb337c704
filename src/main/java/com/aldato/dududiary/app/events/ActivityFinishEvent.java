package com.aldato.dududiary.app.events;

/**
 * Asks the evaluation screens of a finished flow to close.
 */
public class ActivityFinishEvent {
}
