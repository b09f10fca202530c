package com.raltavo.entertainment.freeringtone;

/** The notifies the user opened: their ids are kept, the last one as idLastSent. */
public class AlarmNotification {
    public static void markSent(String id) {
        AppPrefs prefs = AppPrefs.getInstance();
        // getStringSet returns a copy, so the set must be put back to store the id. A repeated id
        // is kept once.
        java.util.Set<String> opened = prefs.getStringSet("opened_notifies");
        opened.add(id);
        prefs.putStringSet("opened_notifies", opened);
        prefs.put("idLastSent", id);
    }
}
