package module;

import android.content.Context;
import app.di.AppModule;
import dagger.internal.Preconditions;

/** AppModule.provideMobileId: the unqualified String (ANDROID_ID). */
public final class ClientSecretFactory {
  private ClientSecretFactory() {
  }

  /**
   * A null id from provideMobileId throws NullPointerException instead of being injected.
   */
  public static String provide(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMobileId(context));
  }
}
