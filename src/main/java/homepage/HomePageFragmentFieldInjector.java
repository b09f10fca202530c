package homepage;

import ads.AdManager;
import app.config2.ConfigManager;
import app.prefs2.AppPreferencesHelper;
import app.util.HomeViewModel;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;
import ui.home2.HomePageDataFragment;

/**
 * Sets HomePageDataFragment's own injected fields (the DI names it homepage.HomePageFragment).
 */
public final class HomePageFragmentFieldInjector {
    private HomePageFragmentFieldInjector() {
    }

    public static void injectPreferenceManager(HomePageDataFragment instance, HomeViewModel value) {
        // This sets appSessionMng, whatever the method name says.
        instance.appSessionMng = value;
    }

    public static void injectRemoteConfig(HomePageDataFragment instance, AppPreferencesHelper value) {
        // The preferences helper goes into the field named appPreferences.
        instance.appPreferences = value;
    }

    public static void injectMainExecutor(HomePageDataFragment instance, AdManager value) {
        // This sets adManager, not an executor.
        instance.adManager = value;
    }

    public static void injectCommonInfoCache(HomePageDataFragment instance, ConfigManager<CommonInfo> value) {
        // The CommonInfo config manager goes into commonInfoProvider.
        instance.commonInfoProvider = value;
    }
}
