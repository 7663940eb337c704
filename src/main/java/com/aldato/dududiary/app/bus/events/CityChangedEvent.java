/*
 * Immutable bus event carrying one city name, fixed at construction.
 */
package com.aldato.dududiary.app.bus.events;

/**
 * The located city.
 */
public class CityChangedEvent {
    public final String city;

    public CityChangedEvent(String city) {
        this.city = city;
    }
}
