package request;

import app.config2.ConfigManager;
import app.request.RequestFragment;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;

/**
 * Sets RequestFragment's own injected fields (the base's are set by
 * base.BaseFragmentFieldInjector); each method sets the one field of its value's type.
 */
public final class RequestFragmentFieldInjector {
  private RequestFragmentFieldInjector() {
  }

  /**
   * Sets configManager. The field must stay reachable from this package for this direct
   * assignment.
   */
  public static void injectCommonInfoCache(RequestFragment instance, ConfigManager<CommonInfo> value) {
    instance.configManager = value;
  }

  /**
   * clientSecret must likewise stay reachable from this package.
   */
  public static void injectClientSecret(RequestFragment instance, String value) {
    instance.clientSecret = value;
  }
}
