package module;

import app.di.AppModule;
import com.tp.tracking.event.ContentType;
import dagger.internal.Preconditions;

/** AppModule.provideContentType. */
public final class PreferenceHelperFactory {
  private PreferenceHelperFactory() {
  }

  /**
   * Takes no dependencies; a null ContentType throws NullPointerException.
   */
  public static ContentType provide() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContentType());
  }
}
