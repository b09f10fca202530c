package module;

import app.di.NetworkModule;
import app.prefs2.AppPreferencesHelper;
import app.ringtone.dao.CacheDao;
import app.util.HomeViewModel;
import okhttp3.OkHttpClient;
import dagger.internal.Preconditions;

/** NetworkModule.provideHttpClient (unscoped). */
public final class OkHttpClientFactory {
  private OkHttpClientFactory() {
  }

  /**
   * The binding is unscoped, so each call asks the module again; a null client throws
   * NullPointerException.
   */
  public static OkHttpClient provide(CacheDao cacheDao, AppPreferencesHelper appPreferencesHelper, HomeViewModel appSession, String mobileId) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHttpClient(cacheDao, appPreferencesHelper, appSession, mobileId));
  }
}
