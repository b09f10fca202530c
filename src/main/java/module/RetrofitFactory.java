package module;

import app.di.NetworkModule;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import dagger.internal.Preconditions;

/** NetworkModule.provideRetrofit. */
public final class RetrofitFactory {
  private RetrofitFactory() {
  }

  /**
   * Retrofit wraps the given client; null throws NullPointerException.
   */
  public static Retrofit provide(OkHttpClient httpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(httpClient));
  }
}
