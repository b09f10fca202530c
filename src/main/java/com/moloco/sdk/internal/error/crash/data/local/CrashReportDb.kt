/*
 * Provides one process-wide Room database for crash reports, from which the crash report DAO is
 * obtained.
 */
package com.moloco.sdk.internal.error.crash.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [CrashReportEntity::class], version = 1, exportSchema = false)
internal abstract class CrashReportDb : RoomDatabase() {
    abstract fun crashReportDao(): CrashReportDao

    companion object {
        @Volatile
        private var INSTANCE: CrashReportDb? = null

        fun getDatabase(context: Context): CrashReportDb =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    CrashReportDb::class.java,
                    "moloco-crash-reports-db"
                ).fallbackToDestructiveMigration().build().also { INSTANCE = it }
            }
    }
}
