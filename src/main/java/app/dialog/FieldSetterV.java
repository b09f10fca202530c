/*
 * Static setter writing an AdManager into ConfirmDialog2's adManager field.
 */
package app.dialog;

import ads.AdManager;

public final class FieldSetterV {

    public static void setBinding(ConfirmDialog2 fragment, AdManager value) {
        fragment.adManager = value;
    }
}
