package homepage;

import ads.AdManager;
import app.config2.ConfigManager;
import app.prefs2.AppPreferencesHelper;
import app.util.HomeViewModel;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;
import ui.home2.HomeMoodDataFragment;

/**
 * Sets HomeMoodDataFragment's own injected fields (the DI names it homepage.HomeListFragment).
 */
public final class HomeListFragmentFieldInjector {
    private HomeListFragmentFieldInjector() {
    }

    public static void injectPreferenceManager(HomeMoodDataFragment instance, HomeViewModel value) {
        // This sets appSessionMng, whatever the method name says.
        instance.appSessionMng = value;
    }

    public static void injectRemoteConfig(HomeMoodDataFragment instance, AppPreferencesHelper value) {
        // The preferences helper goes into the field named analyticsTracker.
        instance.analyticsTracker = value;
    }

    public static void injectMainExecutor(HomeMoodDataFragment instance, AdManager value) {
        // This sets adManager, not an executor.
        instance.adManager = value;
    }

    public static void injectCommonInfoCache(HomeMoodDataFragment instance, ConfigManager<CommonInfo> value) {
        // The CommonInfo config manager goes into commonInfoProvider.
        instance.commonInfoProvider = value;
    }
}
