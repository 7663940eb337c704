package com.aldato.dududiary.app.bus.events;

/**
 * Asks the main screen to show its home tab.
 */
public class HomeTabEvent {
}
