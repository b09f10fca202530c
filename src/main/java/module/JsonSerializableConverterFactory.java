package module;

import app.di.AppModule;
import com.tp.tracking.event.ContentGroupType;
import dagger.internal.Preconditions;

/** AppModule.provideContentGroupType. */
public final class JsonSerializableConverterFactory {
  private JsonSerializableConverterFactory() {
  }

  /**
   * Takes no dependencies; a null ContentGroupType throws NullPointerException.
   */
  public static ContentGroupType provide() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContentGroupType());
  }
}
