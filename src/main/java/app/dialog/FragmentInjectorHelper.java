/*
 * Static helper that assigns a given preferences helper straight into an InviteSaleOffDialog's
 * preferencesHelper field.
 */
package app.dialog;

import app.prefs2.AppPreferencesHelper;

public final class FragmentInjectorHelper {
    public static void setInjectorArgs(InviteSaleOffDialog fragment, AppPreferencesHelper preferencesHelper) {
        fragment.preferencesHelper = preferencesHelper;
    }
}
