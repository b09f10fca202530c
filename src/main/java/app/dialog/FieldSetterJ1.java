/*
 * Three static setters for a ThemeDialogFragment, each a single field write with no null check:
 * AdManager into adManager, HomeViewModel into appSession, AppPreferencesHelper into
 * preferencesHelper.
 */
package app.dialog;

import ads.AdManager;
import app.prefs2.AppPreferencesHelper;
import app.util.HomeViewModel;

public final class FieldSetterJ1 {

    public static void setBinding(ThemeDialogFragment fragment, AdManager value) {
        fragment.adManager = value;
    }

    public static void setOwner(ThemeDialogFragment fragment, HomeViewModel value) {
        fragment.appSession = value;
    }

    public static void setHolder(ThemeDialogFragment fragment, AppPreferencesHelper value) {
        fragment.preferencesHelper = value;
    }
}
