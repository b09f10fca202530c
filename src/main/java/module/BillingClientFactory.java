package module;

import app.di.AppModule;
import com.tp.inappbilling.network.ApiClientRetrofitIap;
import data.iap.IapRepository;
import dagger.internal.Preconditions;

/** AppModule.provideIapRepository. */
public final class BillingClientFactory {
  private BillingClientFactory() {
  }

  /**
   * Wraps the given IAP API client in a repository; a null result throws NullPointerException.
   */
  public static IapRepository provide(ApiClientRetrofitIap apiClientIap) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideIapRepository(apiClientIap));
  }
}
