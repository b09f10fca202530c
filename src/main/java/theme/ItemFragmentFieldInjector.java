package theme;

import ads.AdManager;

import app.config2.ConfigManager;

import com.raltavo.entertainment.freeringtone.model.CommonInfo;

import ui.theme.DetailThemeFragment;

/**
 * Generated member injector of DetailThemeFragment (DI name theme.ItemFragment): each method sets
 * the one field of that type; the base fragment's fields are set by base.BaseFragmentFieldInjector.
 */
public final class ItemFragmentFieldInjector {
  public static void injectMainExecutor(DetailThemeFragment instance, AdManager adManager) {
    // Written from package theme, so adManager and configManager must stay public in
    // DetailThemeFragment.
    instance.adManager = adManager;
  }

  /**
   * The CommonInfo type argument must match the declared type of the configManager field.
   */
  public static void injectCommonInfoCache(DetailThemeFragment instance, ConfigManager<CommonInfo> configManager) {
    instance.configManager = configManager;
  }

  private ItemFragmentFieldInjector() {
  }
}
