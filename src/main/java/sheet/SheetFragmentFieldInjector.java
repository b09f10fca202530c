package sheet;

import ads.AdManager;
import app.config2.ConfigManager;
import app.language.ChooseLanguageFragment;
import app.prefs2.AppPreferencesHelper;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;

/** Generated field setters of ChooseLanguageFragment's @Inject fields (the component names it SheetFragment). */
public final class SheetFragmentFieldInjector {
  /**
   * Method names do not follow the fields: this sets commonInfoProvider, the next
   * preferencesHelper, and the last adManager. Each field must stay reachable from this package.
   */
  public static void injectCommonInfoCache(ChooseLanguageFragment instance, ConfigManager<CommonInfo> value) {
    instance.commonInfoProvider = value;
  }

  public static void injectRemoteConfig(ChooseLanguageFragment instance, AppPreferencesHelper value) {
    instance.preferencesHelper = value;
  }

  public static void injectMainExecutor(ChooseLanguageFragment instance, AdManager value) {
    instance.adManager = value;
  }

  private SheetFragmentFieldInjector() {
  }
}
