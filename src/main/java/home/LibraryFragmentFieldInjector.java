package home;

import ads.AdManager;
import app.config2.ConfigManager;
import app.prefs2.AppPreferencesHelper;
import app.util.HomeViewModel;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;
import ui.home.HomeMoodFragment;

/**
 * Sets HomeMoodFragment's own injected fields (the DI names it home.LibraryFragment).
 */
public final class LibraryFragmentFieldInjector {
    /**
     * Only static setters; this class is never instantiated.
     */
    private LibraryFragmentFieldInjector() {
    }

    public static void injectPreferenceManager(HomeMoodFragment instance, HomeViewModel value) {
        // This sets appSessionMng, whatever the method name says.
        instance.appSessionMng = value;
    }

    public static void injectRemoteConfig(HomeMoodFragment instance, AppPreferencesHelper value) {
        // This sets appPreferencesHelper, not a remote config.
        instance.appPreferencesHelper = value;
    }

    public static void injectMainExecutor(HomeMoodFragment instance, AdManager value) {
        // This sets adManager, not an executor.
        instance.adManager = value;
    }

    public static void injectCommonInfoCache(HomeMoodFragment instance, ConfigManager<CommonInfo> value) {
        // This sets configManager, the CommonInfo config.
        instance.configManager = value;
    }
}
