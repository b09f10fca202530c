package module;

import app.di.DataModule;
import app.ringtone.dao.PendingRequestDao;
import com.raltavo.entertainment.freeringtone.data.repository.ContentRepository;
import com.squareup.moshi.Moshi;
import dagger.internal.Preconditions;

/** DataModule.provideContentRepository. */
public final class HistoryRepositoryFactory {
  private HistoryRepositoryFactory() {
  }

  /**
   * Builds the repository from the pending-request DAO and Moshi; a null result throws
   * NullPointerException.
   */
  public static ContentRepository provide(PendingRequestDao dao, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideContentRepository(dao, moshi));
  }
}
