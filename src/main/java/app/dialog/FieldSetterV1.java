/*
 * Static setter writing an AdManager into VipPromptDialog's adManager field.
 */
package app.dialog;

import ads.AdManager;

public final class FieldSetterV1 {

    public static void setBinding(VipPromptDialog fragment, AdManager value) {
        fragment.adManager = value;
    }
}
