/*
 * Loads and deletes stored ringtones through the DAO, keeping the session view model's cached
 * lists in step with the database. Each load runs as a cold flow on the IO dispatcher and fills
 * the matching session list before emitting it.
 */
package profile

import app.ringtone.dao.RingtoneDao
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class ProfileRepository @Inject constructor(
    private val ringtoneDao: RingtoneDao,
    private val appSession: HomeViewModel
) {
    // type 1 loads the favorite ringtones, type 0 the downloaded ones
    suspend fun fetchListRingtone(type: Int, onSuccess: () -> Unit): Flow<List<Ringtone>> {
        // The flow is cold, so no query runs until it is collected. Because flowOn sits after the
        // builder, the DAO calls and onSuccess both run on IO. Any type other than 0 or 1
        // completes with no emission and never calls onSuccess.
        return flow {
            if (type == 1) {
                appSession.favoriteRingtones = ringtoneDao.getAllRingtones()
                // The session list is assigned before the emit, so onSuccess runs only after the
                // collector has handled that value.
                emit(appSession.favoriteRingtones)
                onSuccess()
            }

            if (type == 0) {
                appSession.downloadedRingtones = ringtoneDao.getAllRingtonesOrdered()
                emit(appSession.downloadedRingtones)
                onSuccess()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Switches to IO and returns whatever the DAO delete returns.
     */
    suspend fun deleteRingtone(ringtone: Ringtone) =
        withContext(Dispatchers.IO) { ringtoneDao.deleteRingtone(ringtone) }
}
