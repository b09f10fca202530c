package module;

import app.di.AppModule;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;

/** AppModule.provideCoroutineScope: the app-wide scope. */
public final class FirebaseMessagingFactory {
  private FirebaseMessagingFactory() {
  }

  /**
   * Each call asks the module again; a null scope throws NullPointerException.
   */
  public static CoroutineScope provide() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCoroutineScope());
  }
}
