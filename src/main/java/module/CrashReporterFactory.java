package module;

import app.di.AppModule;
import app.lifecycle.AppLifecycleObserver;
import dagger.internal.Preconditions;

/** AppModule.provideEventHelper. */
public final class CrashReporterFactory {
  private CrashReporterFactory() {
  }

  /**
   * Takes no dependencies; a null observer throws NullPointerException.
   */
  public static AppLifecycleObserver provide() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideEventHelper());
  }
}
