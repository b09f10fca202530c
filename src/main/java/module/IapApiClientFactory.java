package module;

import android.content.Context;
import app.di.AppModule;
import billing.prefs.BillingPresenter;
import com.tp.inappbilling.network.ApiClientRetrofitIap;
import dagger.internal.Preconditions;

/** AppModule.provideIapApiClient. */
public final class IapApiClientFactory {
  private IapApiClientFactory() {
  }

  /**
   * appId, mobileId and userAgent are all Strings, so their order must match provideIapApiClient
   * exactly; a null result throws NullPointerException.
   */
  public static ApiClientRetrofitIap provide(Context context, String appId, String mobileId, String userAgent, BillingPresenter billingPres) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideIapApiClient(context, appId, mobileId, userAgent, billingPres));
  }
}
