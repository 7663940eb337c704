package com.aldato.dududiary.app.bus.events;

/**
 * A health record was created.
 */
public class RecordCreatedEvent {
}
