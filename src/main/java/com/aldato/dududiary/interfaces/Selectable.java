package com.aldato.dududiary.interfaces;

/**
 * An item a list can mark. "Selected" and "toggled" name the same state: a model implements one
 * pair and the other pair hands on to it.
 */
public interface Selectable {
    default void setSelected(boolean selected) {
        setToggled(selected);
    }

    default boolean selected() {
        return toggled();
    }

    default void setToggled(boolean toggled) {
        setSelected(toggled);
    }

    default boolean toggled() {
        return selected();
    }

    void toggle();
}
