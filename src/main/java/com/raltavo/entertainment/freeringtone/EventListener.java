package com.raltavo.entertainment.freeringtone;

/**
 * Receives the events of one kind that a view or list reports (a key typed, an item chosen).
 */
public interface EventListener<T> {
    /**
     * T is the event's type, e.g. KeyEvent for the search field.
     */
    void onEvent(T event);
}
