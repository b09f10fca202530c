package module;

import android.app.Application;
import app.di.PersistenceModule;
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase;
import dagger.internal.Preconditions;

/** PersistenceModule.provideAppDatabase. */
public final class AppDatabaseFactory {
  private AppDatabaseFactory() {
  }

  /**
   * The module is passed in because provideAppDatabase is an instance method; a null database
   * throws NullPointerException.
   */
  public static AppDatabase provide(PersistenceModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(application));
  }
}
