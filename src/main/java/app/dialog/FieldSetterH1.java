/*
 * Three static setters for a RingtoneRequestDialog, each a plain field write with no null check:
 * HomeViewModel into appSession, EventTracker into billing, AppPreferencesHelper into preferences.
 */
package app.dialog;

import app.prefs2.AppPreferencesHelper;
import app.tracking.EventTracker;
import app.util.HomeViewModel;

public final class FieldSetterH1 {

    public static void setOwner(RingtoneRequestDialog fragment, HomeViewModel value) {
        fragment.appSession = value;
    }

    public static void setCallback(RingtoneRequestDialog fragment, EventTracker value) {
        fragment.billing = value;
    }

    public static void setHolder(RingtoneRequestDialog fragment, AppPreferencesHelper value) {
        fragment.preferences = value;
    }
}
