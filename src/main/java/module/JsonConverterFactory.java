package module;

import android.content.Context;
import app.di.AppModule;
import app.tracking.EventTracker;
import com.tp.tracking.event.ContentGroupType;
import com.tp.tracking.event.ContentType;
import dagger.internal.Preconditions;

/** AppModule.provideEventTrackingManager. */
public final class JsonConverterFactory {
  private JsonConverterFactory() {
  }

  /**
   * appId and mobileId are both Strings passed by position, so swapping them still compiles; a
   * null tracker throws NullPointerException.
   */
  public static EventTracker provide(Context context, ContentType contentType, ContentGroupType contentGroup, String appId, String mobileId) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideEventTrackingManager(context, contentType, contentGroup, appId, mobileId));
  }
}
