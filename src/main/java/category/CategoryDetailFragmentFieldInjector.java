package category;

import ads.AdManager;
import app.config2.ConfigManager;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;
import ui.category.detail.CategoryDetailFragment;

/**
 * Sets CategoryDetailFragment's own injected fields.
 */
public final class CategoryDetailFragmentFieldInjector {
    private CategoryDetailFragmentFieldInjector() {
    }

    /**
     * Sets adManager, whatever the method name says; adManager and configManager must stay public,
     * since they are assigned from another package.
     */
    public static void injectMainExecutor(CategoryDetailFragment instance, AdManager value) {
        instance.adManager = value;
    }

    /**
     * Sets configManager.
     */
    public static void injectCommonInfoCache(CategoryDetailFragment instance, ConfigManager<CommonInfo> value) {
        instance.configManager = value;
    }
}
