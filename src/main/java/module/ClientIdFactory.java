package module;

import app.di.AppModule;
import app.util.HomeViewModel;
import dagger.internal.Preconditions;

/** AppModule.provideAppId: the @Named("AppId") String, read from the app session. */
public final class ClientIdFactory {
  private ClientIdFactory() {
  }

  /**
   * Takes the app id from the session; a null id throws NullPointerException.
   */
  public static String provide(HomeViewModel appSession) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppId(appSession));
  }
}
