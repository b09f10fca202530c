package module;

import app.di.NetworkModule;
import com.raltavo.entertainment.freeringtone.data.network.ApiClient;
import dagger.internal.Preconditions;

/** NetworkModule.provideApiClient: the ApiClient without the cache interceptor. */
public final class RingtoneApiFactory {
  private RingtoneApiFactory() {
  }

  /**
   * Unlike ApiClientFactory, this takes no client in; null throws NullPointerException.
   */
  public static ApiClient provide() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiClient());
  }
}
