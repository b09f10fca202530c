package module;

import android.content.Context;
import app.di.AppModule;
import billing.BillingManager;
import billing.prefs.BillingPresenter;
import com.tp.inappbilling.network.ApiClientRetrofitIap;
import data.iap.IapApi;
import dagger.internal.Preconditions;

/** AppModule.provideBillingClient. */
public final class SessionStoreFactory {
  private SessionStoreFactory() {
  }

  /**
   * appId and mobileId are both Strings and must stay in provideBillingClient's order; a null
   * BillingManager throws NullPointerException.
   */
  public static BillingManager provide(Context context, ApiClientRetrofitIap apiClientIap, BillingPresenter billingPres, String appId, String mobileId, IapApi iapUseCase) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBillingClient(context, apiClientIap, billingPres, appId, mobileId, iapUseCase));
  }
}
