/*
 * Static setter writing an AdManager into SetRingSuccessFragment's adManager field.
 */
package app.dialog;

import ads.AdManager;

public final class FieldSetterP2 {

    public static void setBinding(SetRingSuccessFragment fragment, AdManager value) {
        fragment.adManager = value;
    }
}
