package module;

import app.di.PersistenceModule;
import com.squareup.moshi.Moshi;
import dagger.internal.Preconditions;

/** PersistenceModule.provideMoshi. */
public final class NotificationHelperFactory {
  private NotificationHelperFactory() {
  }

  /**
   * Needs the module instance because provideMoshi is a member method; null throws
   * NullPointerException.
   */
  public static Moshi provide(PersistenceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMoshi());
  }
}
