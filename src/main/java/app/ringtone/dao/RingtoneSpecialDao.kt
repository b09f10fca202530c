package app.ringtone.dao

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.db.entity.CacheModel
import com.raltavo.entertainment.freeringtone.data.model.RingtoneSpecialEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The home screen's last ringtone list (the "special" ringtones), kept as one entry of the
 * CacheModel table: each ringtone stored once by id, a new one replacing the old.
 */
class RingtoneSpecialDao(private val cacheDao: CacheDao) {

    private val gson = Gson()

    private fun read(): List<RingtoneSpecialEntity> {
        // With no entry yet the list is empty. Gson's null for a JSON null literal also becomes an
        // empty list.
        val data = cacheDao.getById(CACHE_ID)?.data ?: return emptyList()
        return gson.fromJson<List<RingtoneSpecialEntity>>(
            data, object : TypeToken<List<RingtoneSpecialEntity>>() {}.type
        ) ?: emptyList()
    }

    /** The stored ringtones that are (or are not) global ones. */
    suspend fun getSpecialRingtones(isGlobal: Boolean): List<RingtoneSpecialEntity> =
        withContext(Dispatchers.IO) { read().filter { it.isGlobal == isGlobal } }

    suspend fun insertAll(entities: List<RingtoneSpecialEntity>) = withContext(Dispatchers.IO) {
        // Insertion order is kept: a replaced id stays in its old place and new ids go last. For
        // example, stored [a, b] plus [b', c] gives [a, b', c].
        val byId = LinkedHashMap<String, RingtoneSpecialEntity>()
        read().forEach { byId[it.id] = it }
        entities.forEach { byId[it.id] = it }
        // The whole list is rewritten as one JSON value, with the write time in milliseconds as
        // text.
        cacheDao.insert(CacheModel(CACHE_ID, gson.toJson(byId.values.toList()), System.currentTimeMillis().toString()))
    }

    companion object {
        /**
         * The key of the single cache row. Data stored under any other key is not read.
         */
        private const val CACHE_ID = "ringtone_special"
    }
}

fun AppDatabase.ringtoneSpecialDao(): RingtoneSpecialDao = RingtoneSpecialDao(cacheDao())
