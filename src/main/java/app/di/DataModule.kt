/*
 * Exposes the pending-request DAO from the Room database and binds ContentRepository to
 * PendingRequestRepositoryImpl. That implementation is built from the DAO and the shared Moshi
 * that PersistenceModule provides.
 */
package app.di

import app.ringtone.dao.PendingRequestDao
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.repository.ContentRepository
import com.raltavo.entertainment.freeringtone.data.repository.PendingRequestRepositoryImpl
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataModule {

    /**
     * Returns PendingRequestDao despite the method name. It is taken from the singleton
     * AppDatabase.
     */
    @Provides
    @Singleton
    fun provideContentDao(
        database: AppDatabase,
    ): PendingRequestDao {
        return database.pendingRequestDao()
    }


    /**
     * Callers asking for ContentRepository get PendingRequestRepositoryImpl.
     */
    @Singleton
    @Provides
    fun provideContentRepository(
        dao: PendingRequestDao,
        moshi: Moshi
    ): ContentRepository {
        return PendingRequestRepositoryImpl(dao, moshi)
    }
}
