package com.raltavo.entertainment.freeringtone;

/** Hears what happens to ringtones elsewhere in the app (a download done, ...). */
public interface RingtoneListener {
    /**
     * Called once per event; the payload type of the event is left open.
     */
    void onEvent(RingtoneEvent<?> event);
}
