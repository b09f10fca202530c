package com.raltavo.entertainment.freeringtone.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.ringtone.dao.CacheDao
import app.ringtone.dao.PendingRequestDao
import app.ringtone.dao.RingtoneDao
import app.ringtone.dao.SuggestionDao
import app.ringtone.dao.ThemeDownloadDao
import com.raltavo.entertainment.freeringtone.data.db.entity.CacheModel
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity
import com.raltavo.entertainment.freeringtone.data.model.PendingRequestRingEntity
import com.raltavo.entertainment.freeringtone.data.model.Suggestion

/**
 * The app's Room database "ringtone.db" (schema version 15); AppDatabase_Impl holds its tables
 * and DAOs.
 */
@Database(
    entities = [Ringtone::class, Suggestion::class, CacheModel::class, ThemeDownloadEntity::class,
        PendingRequestRingEntity::class],
    version = 15
)
/**
 * Room generates these DAOs. Any change to the listed entities or their columns needs a version
 * above 15; how an existing file is then upgraded is set where the database is built.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun ringtoneDao(): RingtoneDao

    abstract fun suggestionDao(): SuggestionDao

    abstract fun cacheDao(): CacheDao

    abstract fun themeDownloadDao(): ThemeDownloadDao

    abstract fun pendingRequestDao(): PendingRequestDao
}
