package com.aldato.dududiary.app.bus.events;

/**
 * Asks the feed pages to reload.
 */
public class RefreshEvent {
    public final boolean refresh;
    public final boolean swipeRefresh;

    /**
     * A reload from the top.
     */
    public RefreshEvent() {
        this(false);
    }

    /**
     * true: only newer items are fetched, as a pull to refresh does.
     */
    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
        this.swipeRefresh = refresh;
    }
}
