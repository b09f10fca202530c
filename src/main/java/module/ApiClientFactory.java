package module;

import app.di.NetworkModule;
import com.raltavo.entertainment.freeringtone.data.network.ApiClient;
import retrofit2.Retrofit;
import dagger.internal.Preconditions;

/** NetworkModule.provideApiClientFromRetrofit. */
public final class ApiClientFactory {
  private ApiClientFactory() {
  }

  /**
   * Creates the ApiClient from the given Retrofit; a null result throws NullPointerException.
   */
  public static ApiClient provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiClientFromRetrofit(retrofit));
  }
}
