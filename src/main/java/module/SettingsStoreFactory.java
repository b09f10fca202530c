package module;

import app.di.PersistenceModule;
import app.ringtone.dao.ThemeDownloadDao;
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase;
import dagger.internal.Preconditions;

/** PersistenceModule.provideThemeDownloadDao. */
public final class SettingsStoreFactory {
  private SettingsStoreFactory() {
  }

  /**
   * Gets the DAO from the given database through the module instance; null throws
   * NullPointerException.
   */
  public static ThemeDownloadDao provide(PersistenceModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideThemeDownloadDao(appDatabase));
  }
}
