package module;

import app.di.NetworkModule;
import app.ringtone.dao.CacheDao;
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase;
import dagger.internal.Preconditions;

/** NetworkModule.provideCacheDao. */
public final class HttpInterceptorFactory {
  private HttpInterceptorFactory() {
  }

  /**
   * Gets the DAO from the given database; a null DAO throws NullPointerException.
   */
  public static CacheDao provide(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCacheDao(database));
  }
}
