package module;

import android.content.Context;
import app.di.NetworkModule;
import dagger.internal.Preconditions;

/** NetworkModule.provideUserAgent: the @Named("HeaderUserAgent") String. */
public final class PackageNameFactory {
  private PackageNameFactory() {
  }

  /**
   * Builds the user agent from the context; null throws NullPointerException.
   */
  public static String provide(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUserAgent(context));
  }
}
