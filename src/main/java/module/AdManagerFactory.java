package module;

import app.di.AppModule;
import data.iap.IapApi;
import data.iap.IapRepository;
import dagger.internal.Preconditions;

/** AppModule.provideIapUseCase. */
public final class AdManagerFactory {
  private AdManagerFactory() {
  }

  /**
   * Throws NullPointerException when provideIapUseCase returns null.
   */
  public static IapApi provide(IapRepository iapRepository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideIapUseCase(iapRepository));
  }
}
