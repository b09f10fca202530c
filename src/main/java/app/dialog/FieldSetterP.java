/*
 * Static setter writing an AdManager into WatchAdDialog's admanager field.
 */
package app.dialog;

import ads.AdManager;

public final class FieldSetterP {

    public static void setBinding(WatchAdDialog fragment, AdManager value) {
        fragment.admanager = value;
    }
}
