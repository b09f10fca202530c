/*
 * Static setter writing a HomeViewModel into MoodRingtoneDialog's appSessionMng field.
 */
package app.dialog;

import app.util.HomeViewModel;

public final class FieldSetterO0 {

    public static void setOwner(MoodRingtoneDialog fragment, HomeViewModel value) {
        fragment.appSessionMng = value;
    }
}
