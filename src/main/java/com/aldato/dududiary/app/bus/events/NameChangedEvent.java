package com.aldato.dududiary.app.bus.events;

/**
 * The name to show in the main bar (class or student).
 */
public class NameChangedEvent {
    private final String name;

    public NameChangedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
