package age;

import ads.AdManager;
import app.age.AgeDialog;
import app.config2.ConfigManager;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;

/** Generated field setters of AgeDialog's @Inject fields. */
public final class AgeFragmentFieldInjector {
  public static void injectCommonInfoCache(AgeDialog instance, ConfigManager<CommonInfo> value) {
    instance.configManager = value;
  }

  /**
   * Despite its name this sets adManager, while injectCommonInfoCache sets configManager.
   */
  public static void injectMainExecutor(AgeDialog instance, AdManager value) {
    instance.adManager = value;
  }

  private AgeFragmentFieldInjector() {
  }
}
