package com.aldato.dududiary.app.bus.events;

/**
 * The number of items an album page loaded.
 */
public class CountEvent {
    public final int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
