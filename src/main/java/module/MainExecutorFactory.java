package module;

import ads.AdManager;
import android.content.Context;
import app.di.AppModule;
import app.tracking.EventTracker;
import dagger.internal.Preconditions;

/** AppModule.provideAnalyticsClient. */
public final class MainExecutorFactory {
  private MainExecutorFactory() {
  }

  /**
   * Returns the AdManager that provideAnalyticsClient builds; a null result throws
   * NullPointerException.
   */
  public static AdManager provide(Context context, EventTracker eventTrackingManager, String mobileId) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAnalyticsClient(context, eventTrackingManager, mobileId));
  }
}
