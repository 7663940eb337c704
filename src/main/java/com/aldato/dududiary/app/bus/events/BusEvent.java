package com.aldato.dududiary.app.bus.events;

/**
 * Asks the main screen to open its drawer.
 */
public class BusEvent {
}
