package module;

import app.di.RepositoryModule;
import app.ringtone.dao.RingtoneDao;
import app.util.HomeViewModel;
import com.raltavo.entertainment.freeringtone.data.network.ApiClient;
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneOperations;
import dagger.internal.Preconditions;

/** RepositoryModule.provideRingtoneRepository. */
public final class CallRepositoryFactory {
  private CallRepositoryFactory() {
  }

  public static RingtoneOperations provide(RepositoryModule instance, ApiClient apiClient, RingtoneDao ringtoneDao, HomeViewModel appSession) {
    return Preconditions.checkNotNullFromProvides(instance.provideRingtoneRepository(apiClient, ringtoneDao, appSession));
  }
}
