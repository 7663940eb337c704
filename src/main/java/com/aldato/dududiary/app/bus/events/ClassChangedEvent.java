package com.aldato.dududiary.app.bus.events;

/**
 * The current class or student was switched.
 */
public class ClassChangedEvent {
}
