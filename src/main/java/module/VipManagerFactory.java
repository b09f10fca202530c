package module;

import app.audiofocus.RingtonePlayer;
import app.di.AppModule;
import app.prefs2.AppPreferencesHelper;
import app.tracking.EventTracker;
import app.util.HomeViewModel;
import dagger.internal.Preconditions;

/** AppModule.provideAnalyticsHelper. */
public final class VipManagerFactory {
  private VipManagerFactory() {
  }

  public static RingtonePlayer provide(EventTracker eventTrackingManager, HomeViewModel appSession, AppPreferencesHelper appPreferencesHelper) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAnalyticsHelper(eventTrackingManager, appSession, appPreferencesHelper));
  }
}
