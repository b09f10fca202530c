package module;

import android.app.Application;
import app.di.RepositoryModule;
import com.raltavo.entertainment.freeringtone.data.repository.SetRingtoneRepository;
import dagger.internal.Preconditions;

/** RepositoryModule.provideSettingsRepository. */
public final class FavoriteRepositoryFactory {
  private FavoriteRepositoryFactory() {
  }

  public static SetRingtoneRepository provide(RepositoryModule instance, Application context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsRepository(context));
  }
}
