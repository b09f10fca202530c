package module;

import app.di.AppModule;
import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Preconditions;

/** AppModule.provideThemeDispatcher: the @Named("ThemePreloadDispatcher") dispatcher (unscoped). */
public final class SearchConfigFactory {
  private SearchConfigFactory() {
  }

  /**
   * The binding is unscoped, so the module is asked on every call; null throws
   * NullPointerException.
   */
  public static CoroutineDispatcher provide() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideThemeDispatcher());
  }
}
