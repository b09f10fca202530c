package module;

import android.content.Context;
import app.di.NetworkModule;
import dagger.internal.Preconditions;

/** NetworkModule.provideDeviceId: ANDROID_ID (the String the HTTP client and the repositories take as mobileId). */
public final class ApiSecretFactory {
  private ApiSecretFactory() {
  }

  /**
   * Reads the device id from the context; a null id throws NullPointerException instead of being
   * injected.
   */
  public static String provide(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDeviceId(context));
  }
}
