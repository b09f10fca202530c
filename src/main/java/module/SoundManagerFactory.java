package module;

import app.di.DataModule;
import app.ringtone.dao.PendingRequestDao;
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase;
import dagger.internal.Preconditions;

/** DataModule.provideContentDao. */
public final class SoundManagerFactory {
  private SoundManagerFactory() {
  }

  /**
   * Gets the PendingRequestDao from the given database; null throws NullPointerException.
   */
  public static PendingRequestDao provide(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideContentDao(database));
  }
}
