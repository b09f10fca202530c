package module;

import app.di.AppModule;
import app.util.HomeViewModel;
import dagger.internal.Preconditions;

/** AppModule.provideAppSession: the app session. */
public final class PreferenceManagerFactory {
  private PreferenceManagerFactory() {
  }

  /**
   * Takes no dependencies; a null session throws NullPointerException.
   */
  public static HomeViewModel provide() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppSession());
  }
}
