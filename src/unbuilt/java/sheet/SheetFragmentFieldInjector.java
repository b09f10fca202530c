package sheet;

import ads.AdManager;
import app.config2.ConfigManager;
import app.language.ChooseLanguageFragment;
import app.prefs2.AppPreferencesHelper;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;

/**
 * Sets ChooseLanguageFragment's own injected fields (the DI names it sheet.SheetFragment).
 */
public final class SheetFragmentFieldInjector {
    private SheetFragmentFieldInjector() {
    }

    public static void injectCommonInfoCache(ChooseLanguageFragment instance, ConfigManager<CommonInfo> value) {
        instance.commonInfoProvider = value;
    }

    public static void injectRemoteConfig(ChooseLanguageFragment instance, AppPreferencesHelper value) {
        instance.preferencesHelper = value;
    }

    public static void injectMainExecutor(ChooseLanguageFragment instance, AdManager value) {
        instance.adManager = value;
    }
}
