package com.raltavo.entertainment.freeringtone;

import com.raltavo.entertainment.commons.model.Ringtone;

/** A result held: the search looks for its collection (the ringtone goes first in that lookup). */
public class RingtoneSelectHandler implements EventListener<Ringtone> {
    private final SearchActivity activity;

    public RingtoneSelectHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Ringtone ringtone) {
        // Stored before the search starts, so it is in place when the search runs.
        activity.pendingRingtone = ringtone;
        SearchTrigger.search(activity, "#" + ringtone.name());
    }
}
