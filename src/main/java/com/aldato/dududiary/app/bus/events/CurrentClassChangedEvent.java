package com.aldato.dududiary.app.bus.events;

/**
 * A joined class became the current class.
 */
public class CurrentClassChangedEvent {
}
