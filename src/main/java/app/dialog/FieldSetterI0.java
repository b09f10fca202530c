/*
 * Three static setters for a HashtagRingtoneFragment, each a single field write with no null
 * check: HomeViewModel into appSession, EventTracker into eventTrackingManager, RingtonePlayer
 * into ringtonePlayer.
 */
package app.dialog;

import app.audiofocus.RingtonePlayer;
import app.tracking.EventTracker;
import app.util.HomeViewModel;

public final class FieldSetterI0 {

    public static void setOwner(HashtagRingtoneFragment fragment, HomeViewModel value) {
        fragment.appSession = value;
    }

    public static void setCallback(HashtagRingtoneFragment fragment, EventTracker value) {
        fragment.eventTrackingManager = value;
    }

    public static void setRepository(HashtagRingtoneFragment fragment, RingtonePlayer value) {
        fragment.ringtonePlayer = value;
    }
}
