package module;

import android.content.Context;
import app.di.AppModule;
import app.prefs2.AppPreferencesHelper;
import dagger.internal.Preconditions;

/** AppModule.provideAppPreferences. */
public final class RemoteConfigFactory {
  private RemoteConfigFactory() {
  }

  /**
   * Builds the preferences from the context; a null result throws NullPointerException.
   */
  public static AppPreferencesHelper provide(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppPreferences(context));
  }
}
