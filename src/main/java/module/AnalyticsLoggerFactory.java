package module;

import android.content.Context;
import app.di.AppModule;
import billing.prefs.BillingPresenter;
import dagger.internal.Preconditions;

/** AppModule.provideBillingPreferences. */
public final class AnalyticsLoggerFactory {
  private AnalyticsLoggerFactory() {
  }

  /**
   * Builds the billing preferences from the context; a null result throws NullPointerException.
   */
  public static BillingPresenter provide(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBillingPreferences(context));
  }
}
