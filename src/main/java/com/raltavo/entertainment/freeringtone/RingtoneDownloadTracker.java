package com.raltavo.entertainment.freeringtone;

import com.raltavo.entertainment.commons.model.Ringtone;

import java.util.ArrayList;
import java.util.List;

/** The downloads started in this run (a ringtone and what it was downloaded for); remove() forgets them. */
public class RingtoneDownloadTracker {
    private static final RingtoneDownloadTracker INSTANCE = new RingtoneDownloadTracker();
    /**
     * Each entry is {ringtone id, type}. Duplicates are kept, so size() counts downloads, not
     * distinct ringtones.
     */
    private final List<String[]> downloads = new ArrayList<>();

    public static RingtoneDownloadTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Ringtone ringtone, String type) {
        // The id is read at the moment of the call.
        downloads.add(new String[]{ringtone.id(), type});
    }

    public synchronized int size() {
        return downloads.size();
    }

    public synchronized void remove() {
        // Forgets every download at once; single entries cannot be removed.
        downloads.clear();
    }
}
