/*
 * Binds two repository interfaces to their implementations. RingtoneOperations is backed by
 * DownloadRepositoryImpl, built from the unqualified ApiClient, RingtoneDao and the shared
 * HomeViewModel. SetRingtoneRepository is backed by SetRingtoneRepositoryImpl, built from the
 * Application.
 */
package app.di

import android.app.Application
import app.ringtone.dao.RingtoneDao
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneOperations
import com.raltavo.entertainment.freeringtone.data.repository.DownloadRepositoryImpl
import com.raltavo.entertainment.freeringtone.data.repository.SetRingtoneRepository
import com.raltavo.entertainment.freeringtone.data.repository.SetRingtoneRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
class RepositoryModule {

    /**
     * Returns DownloadRepositoryImpl behind RingtoneOperations despite the method name. Its
     * ApiClient is the Retrofit-backed instance with ResponseCacheInterceptor.
     */
    @Provides
    @Singleton
    fun provideRingtoneRepository(
        apiClient: ApiClient,
        ringtoneDao: RingtoneDao,
        appSession: HomeViewModel,
    ): RingtoneOperations {
        return DownloadRepositoryImpl(apiClient, ringtoneDao, appSession)
    }

    @Provides
    @Singleton
    fun provideSettingsRepository(context: Application): SetRingtoneRepository {
        return SetRingtoneRepositoryImpl(context)
    }
}
