package base;

import app.audiofocus.RingtonePlayer;
import app.prefs2.AppPreferencesHelper;
import app.tracking.EventTracker;
import app.ui.base.ViewModelFragmentBase;
import app.util.HomeViewModel;
import billing.BillingManager;
import billing.prefs.BillingPresenter;

/**
 * Sets the fields of the screens' common base, app.ui.base.ViewModelFragmentBase; each method sets
 * the one field of its value's type.
 */
public final class BaseFragmentFieldInjector {
  /**
   * Holds only static setters, so it is never instantiated.
   */
  private BaseFragmentFieldInjector() {
  }

  /**
   * Each setter writes the base field whose type matches its value; here the event tracker goes
   * into eventTracker.
   */
  public static void injectJsonConverter(ViewModelFragmentBase<?, ?> instance, EventTracker value) {
    instance.eventTracker = value;
  }

  public static void injectVipManager(ViewModelFragmentBase<?, ?> instance, RingtonePlayer value) {
    instance.ringtonePlayer = value;
  }

  /**
   * The HomeViewModel value is stored in the field appSession.
   */
  public static void injectPreferenceManager(ViewModelFragmentBase<?, ?> instance,
      HomeViewModel value) {
    instance.appSession = value;
  }

  public static void injectRemoteConfig(ViewModelFragmentBase<?, ?> instance,
      AppPreferencesHelper value) {
    instance.appPreferencesHelperBase = value;
  }

  public static void injectSessionStore(ViewModelFragmentBase<?, ?> instance,
      BillingManager value) {
    instance.billingManager = value;
  }

  public static void injectAnalyticsLogger(ViewModelFragmentBase<?, ?> instance,
      BillingPresenter value) {
    instance.billingPresenter = value;
  }
}
