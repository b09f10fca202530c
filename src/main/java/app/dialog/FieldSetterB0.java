/*
 * Static setter writing an AdManager into ConfirmDialogFragment's eventManager field.
 */
package app.dialog;

import ads.AdManager;

public final class FieldSetterB0 {

    public static void setBinding(ConfirmDialogFragment fragment, AdManager value) {
        fragment.eventManager = value;
    }
}
