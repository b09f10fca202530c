package module;

import android.content.Context;
import app.di.AppModule;
import dagger.internal.Preconditions;

/** AppModule.provideNamedMobileId: the @Named("MobileId") String. */
public final class UserAgentFactory {
  private UserAgentFactory() {
  }

  /**
   * A null id from provideNamedMobileId throws NullPointerException.
   */
  public static String provide(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNamedMobileId(context));
  }
}
