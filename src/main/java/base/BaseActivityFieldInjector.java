package base;

import ads.AdManager;
import app.audiofocus.RingtonePlayer;
import app.prefs2.AppPreferencesHelper;
import app.tracking.EventTracker;
import app.util.HomeViewModel;
import billing.BillingManager;
import billing.prefs.BillingPresenter;

/**
 * Sets the fields of the activities' common base, base.BaseActivity; each method sets the one
 * field of its value's type.
 */
public final class BaseActivityFieldInjector {
  /**
   * Holds only static setters, so it is never instantiated.
   */
  private BaseActivityFieldInjector() {
  }

  /**
   * Each setter writes the base field whose type matches its value; here the ringtone player goes
   * into ringtonePlayer.
   */
  public static void injectVipManager(BaseActivity<?, ?> instance, RingtonePlayer value) {
    instance.ringtonePlayer = value;
  }

  public static void injectMainExecutor(BaseActivity<?, ?> instance, AdManager value) {
    instance.adManager = value;
  }

  public static void injectJsonConverter(BaseActivity<?, ?> instance, EventTracker value) {
    instance.eventTracker = value;
  }

  /**
   * The HomeViewModel value is stored in the field appSession.
   */
  public static void injectPreferenceManager(BaseActivity<?, ?> instance, HomeViewModel value) {
    instance.appSession = value;
  }

  public static void injectRemoteConfig(BaseActivity<?, ?> instance, AppPreferencesHelper value) {
    instance.preferencesHelper = value;
  }

  public static void injectSessionStore(BaseActivity<?, ?> instance, BillingManager value) {
    instance.billingManager = value;
  }

  public static void injectAnalyticsLogger(BaseActivity<?, ?> instance, BillingPresenter value) {
    instance.billingPresenter = value;
  }
}
