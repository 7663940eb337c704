package com.aldato.dududiary.app.bus.events;

/**
 * The home list went to (true) or left (false) full screen, hiding or showing the bottom bar.
 */
public class BottomBarVisibilityEvent {
    private final boolean fullscreen;

    public BottomBarVisibilityEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}
