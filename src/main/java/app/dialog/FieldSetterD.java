/*
 * Static setter writing an AppPreferencesHelper into BaseDialogFragment's appPreferencesHelperBase
 * field.
 */
package app.dialog;

import app.prefs2.AppPreferencesHelper;

public final class FieldSetterD {

    public static void setHolder(BaseDialogFragment fragment, AppPreferencesHelper value) {
        fragment.appPreferencesHelperBase = value;
    }
}
