package com.aldato.dududiary.app.bus;

import com.squareup.otto.Bus;

/**
 * The app's one event bus, over Otto; subscribers mark their methods with @Subscribe.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Bus bus = new Bus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }
}
