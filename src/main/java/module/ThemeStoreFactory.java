package module;

import app.di.PersistenceModule;
import app.ringtone.dao.SuggestionDao;
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase;
import dagger.internal.Preconditions;

/** PersistenceModule.provideSuggestionDao. */
public final class ThemeStoreFactory {
  private ThemeStoreFactory() {
  }

  /**
   * Gets the suggestion DAO from the given database through the module instance; null throws
   * NullPointerException.
   */
  public static SuggestionDao provide(PersistenceModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideSuggestionDao(appDatabase));
  }
}
