package firebase;

import app.prefs2.AppPreferencesHelper;
import app.util.HomeViewModel;

import com.raltavo.entertainment.freeringtone.service.MyFirebaseService;

/**
 * Generated member injector of MyFirebaseService: each method writes the one field of that type.
 */
public final class MyFirebaseServiceFieldInjector {
  /**
   * This sets appPreferencesHelper, whatever the method name says.
   */
  public static void injectRemoteConfig(MyFirebaseService instance, AppPreferencesHelper appPreferencesHelper) {
    instance.appPreferencesHelper = appPreferencesHelper;
  }

  /**
   * This sets appSession, whatever the method name says.
   */
  public static void injectPreferenceManager(MyFirebaseService instance, HomeViewModel appSession) {
    instance.appSession = appSession;
  }

  private MyFirebaseServiceFieldInjector() {
  }
}
