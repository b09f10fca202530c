/*
 * Static setter writing an AdManager into BottomRingtoneSettingDialog's viewModel field.
 */
package app.dialog;

import ads.AdManager;

public final class FieldSetterL {

    public static void setBinding(BottomRingtoneSettingDialog fragment, AdManager value) {
        fragment.viewModel = value;
    }
}
