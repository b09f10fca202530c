package com.raltavo.entertainment.freeringtone;

/** Something that happened to an item: its name ("UpdateDownload") and the item. */
public class RingtoneEvent<T> {
    private final String name;
    private final T item;

    /**
     * Both fields are set once here and never change.
     */
    public RingtoneEvent(String name, T item) {
        this.name = name;
        this.item = item;
    }

    public String getName() {
        return name;
    }

    public T getItem() {
        return item;
    }
}
