package module;

import android.content.Context;
import app.config2.ConfigManager;
import app.di.AppModule;
import app.prefs2.AppPreferencesHelper;
import app.util.HomeViewModel;
import com.raltavo.entertainment.freeringtone.data.network.ApiClient;
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;
import dagger.internal.Preconditions;

/** AppModule.provideRingtoneRepositoryInstance. */
public final class RingtoneRepositoryFactory {
  private RingtoneRepositoryFactory() {
  }

  /**
   * The six dependencies go in provideRingtoneRepositoryInstance's order, and mobileId is the only
   * String, so it cannot be swapped with another argument. A null repository throws
   * NullPointerException.
   */
  public static RingtoneRepository provide(String mobileId, ApiClient apiClient, AppPreferencesHelper appPreferencesHelper, HomeViewModel appSession, ConfigManager<CommonInfo> configManager, Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRingtoneRepositoryInstance(mobileId, apiClient, appPreferencesHelper, appSession, configManager, context));
  }
}
