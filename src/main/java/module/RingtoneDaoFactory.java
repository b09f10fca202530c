package module;

import app.di.PersistenceModule;
import app.ringtone.dao.RingtoneDao;
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase;
import dagger.internal.Preconditions;

/** PersistenceModule.provideRingtoneDao (unscoped). */
public final class RingtoneDaoFactory {
  private RingtoneDaoFactory() {
  }

  /**
   * The binding is unscoped, so each call asks the module for the DAO again; null throws
   * NullPointerException.
   */
  public static RingtoneDao provide(PersistenceModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideRingtoneDao(appDatabase));
  }
}
