/*
 * Static setter writing an AppPreferencesHelper into CountdownDialog's tracker field, nothing
 * more.
 */
package app.dialog;

import app.prefs2.AppPreferencesHelper;

public final class FragmentFieldSetterH {

    public static void setHolder(CountdownDialog fragment, AppPreferencesHelper value) {
        fragment.tracker = value;
    }
}
