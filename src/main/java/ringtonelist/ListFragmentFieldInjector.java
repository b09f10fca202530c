package ringtonelist;

import ads.AdManager;
import app.config2.ConfigManager;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;
import ui.collection.CollectionDetailFragment;

/**
 * Sets CollectionDetailFragment's own injected fields (the DI names it ringtonelist.ListFragment).
 */
public final class ListFragmentFieldInjector {
    private ListFragmentFieldInjector() {
    }

    /**
     * The method name does not follow the field: this one sets adManager. The field must stay
     * reachable from this package.
     */
    public static void injectMainExecutor(CollectionDetailFragment instance, AdManager value) {
        instance.adManager = value;
    }

    /**
     * Sets configManager.
     */
    public static void injectCommonInfoCache(CollectionDetailFragment instance, ConfigManager<CommonInfo> value) {
        instance.configManager = value;
    }
}
