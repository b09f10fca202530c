/*
 * Declares the Room database with seven entity tables at schema version 9, and Room generates the
 * implementation of each abstract DAO accessor.
 */
package com.raltavo.entertainment.freeringtone.di.storage.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.raltavo.entertainment.freeringtone.data.db.BestHashTags
import com.raltavo.entertainment.freeringtone.data.db.CacheModel
import com.raltavo.entertainment.freeringtone.data.model.HashTags
import com.raltavo.entertainment.freeringtone.data.model.HashTagsRing
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.RingtoneSpecialEntity
import com.raltavo.entertainment.freeringtone.data.model.WallpaperModel
import dao.BestHashTagsDao
import dao.CacheDao
import dao.RingtoneDao
import dao.RingtoneSpecialDao
import dao.SearchHistoryDao
import dao.WallpaperDao

@Database(
    entities = [WallpaperModel::class, CacheModel::class, BestHashTags::class, HashTags::class, HashTagsRing::class, RingtoneModel::class, RingtoneSpecialEntity::class],
    version = 9
)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each accessor returns a DAO generated by Room and bound to this database instance.
     */
    abstract fun cacheDao(): CacheDao
    abstract fun wallpaper(): WallpaperDao
    abstract fun hashTagsDao(): BestHashTagsDao
    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun ringtoneDao(): RingtoneDao
    abstract fun ringtoneSpecialDao(): RingtoneSpecialDao
}
