package module;

import android.content.Context;
import app.config2.ConfigManager;
import app.di.AppModule;
import app.tracking.EventTracker;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;
import dagger.internal.Preconditions;

/** AppModule.provideConfigManager. */
public final class CommonInfoCacheFactory {
  private CommonInfoCacheFactory() {
  }

  /**
   * The config manager receives the event tracker passed in; a null manager throws
   * NullPointerException at injection time.
   */
  public static ConfigManager<CommonInfo> provide(Context context, EventTracker eventTrackingManager) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConfigManager(context, eventTrackingManager));
  }
}
