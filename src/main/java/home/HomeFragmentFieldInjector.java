package home;

import ads.AdManager;
import app.config2.ConfigManager;
import app.prefs2.AppPreferencesHelper;
import app.util.HomeViewModel;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;
import ui.home.HomeFragment;

/**
 * Sets HomeFragment's own injected fields (the DI's HomeFragment case).
 */
public final class HomeFragmentFieldInjector {
    private HomeFragmentFieldInjector() {
    }

    /**
     * The setters' names do not follow their fields: this one sets appSessionMng.
     */
    public static void injectPreferenceManager(HomeFragment instance, HomeViewModel value) {
        instance.appSessionMng = value;
    }

    /**
     * This sets appPreferencesHelper, not a remote config.
     */
    public static void injectRemoteConfig(HomeFragment instance, AppPreferencesHelper value) {
        instance.appPreferencesHelper = value;
    }

    /**
     * This sets adManager, not an executor.
     */
    public static void injectMainExecutor(HomeFragment instance, AdManager value) {
        instance.adManager = value;
    }

    /**
     * This sets configManager, the CommonInfo config.
     */
    public static void injectCommonInfoCache(HomeFragment instance, ConfigManager<CommonInfo> value) {
        instance.configManager = value;
    }
}
