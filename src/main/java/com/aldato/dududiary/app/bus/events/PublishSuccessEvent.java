package com.aldato.dududiary.app.bus.events;

/**
 * A class notification was published.
 */
public class PublishSuccessEvent {
}
