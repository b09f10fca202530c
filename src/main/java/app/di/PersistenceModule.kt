package app.di

import android.app.Application
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.ringtone.dao.RingtoneDao
import app.ringtone.dao.SuggestionDao
import app.ringtone.dao.ThemeDownloadDao
import app.util.AppLog
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Declared as a class, not an object, so Hilt constructs an instance. The migration properties are
 * initialized during construction, before provideAppDatabase can be called.
 */
@InstallIn(SingletonComponent::class)
@Module
class PersistenceModule {
    /**
     * Room runs the 10→15 migrations in sequence to upgrade an older file. For a version it has no
     * path from, such as one below 10, fallbackToDestructiveMigration drops and recreates the
     * tables, losing their rows.
     */
    @Singleton
    @Provides
    fun provideAppDatabase(application: Application): AppDatabase {
        return Room.databaseBuilder(application, AppDatabase::class.java, "ringtone.db")
            .fallbackToDestructiveMigration()
            .addMigrations(
                migration10To11,
                migration11To12,
                migration12To13,
                migration13To14,
                migration14To15
            )
            .build()
    }

    /**
     * Adds RingtoneV2.ringVip. SQLite only accepts an added NOT NULL column when it has a non-null
     * default, so existing rows get 0.
     */
    private val migration10To11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                addColumnIfMissing(
                    db = database,
                    tableName = "RingtoneV2",
                    column = "ringVip",
                    columnSql = "INTEGER NOT NULL DEFAULT 0"
                )
            } catch (e: Exception) {
                AppLog.logDebug("PersistenceModule", e.message.toString())
            }
        }
    }

    /**
     * Adds RingtoneV2.hashtagName as NOT NULL text. Existing rows get the empty-string default.
     */
    private val migration11To12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                addColumnIfMissing(
                    db = database,
                    tableName = "RingtoneV2",
                    column = "hashtagName",
                    columnSql = "TEXT NOT NULL DEFAULT ''"
                )
            } catch (e: Exception) {
                AppLog.logDebug("PersistenceModule", e.message.toString())
            }
        }
    }

    /**
     * Creates ThemeDownload with theme_id as primary key. This step has no try/catch, so an SQL
     * error propagates to Room and the database fails to open. IF NOT EXISTS lets it run on a file
     * that already has the table.
     */
    class Migration12To13 : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS `ThemeDownload` (
                    	`theme_id` INTEGER NOT NULL,
                    	`theme_name` TEXT NOT NULL,
                    	`theme_country` TEXT NOT NULL,
                    	`theme_hashtags` TEXT NOT NULL,
                    	`remote_url` TEXT NOT NULL,
                    	`preview_image_url` TEXT NOT NULL,
                    	`preview_video_url` TEXT NOT NULL,
                    	`local_video_path` TEXT NOT NULL,
                    	`buttons` TEXT NOT NULL,
                    	`theme_created_date` INTEGER NOT NULL,
                    	`is_vip` INTEGER NOT NULL,
                    	`downloaded_at` INTEGER NOT NULL,
                    	`is_applied` INTEGER NOT NULL,
                    	PRIMARY KEY(`theme_id`)
                    )
                    """.trimIndent()
            )
        }
    }

    private val migration12To13 = Migration12To13()

    /**
     * Creates pending_request_rings with an autoincrement id. Failures are logged at debug level
     * and swallowed, so the version still advances to 14.
     */
    class Migration13To14 : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                val createTableSql: String = """
                    CREATE TABLE IF NOT EXISTS `pending_request_rings` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        `requestJson` TEXT NOT NULL, 
                        `createdAt` INTEGER NOT NULL
                    )
                    """.trimIndent()
                database.execSQL(sql = createTableSql)
                AppLog.logInfo("PersistenceModule", "Migration from 13 to 14 success")
            } catch (e: Exception) {
                AppLog.logDebug("PersistenceModule", "Migration from 13 to 14 failed: ${e.message}")
            }
        }
    }

    private val migration13To14 = Migration13To14()

    /**
     * Suggestion.ringtoneCount is added as nullable INTEGER, so existing rows hold NULL. The
     * success log also fires when the column already existed and nothing was altered.
     */
    private val migration14To15 = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                addColumnIfMissing(
                    db = database,
                    tableName = "Suggestion",
                    column = "ringtoneCount",
                    columnSql = "INTEGER"
                )
                AppLog.logInfo("PersistenceModule", "Migration from 14 to 15 success")
            } catch (e: Exception) {
                AppLog.logDebug("PersistenceModule", "Migration from 14 to 15 failed: ${e.message}")
            }
        }
    }

    /**
     * Checking first makes each step re-runnable, because SQLite rejects ADD COLUMN for a
     * duplicate name. Table and column names are interpolated into the SQL, and here they come
     * only from literals.
     */
    private fun addColumnIfMissing(
        db: SupportSQLiteDatabase,
        tableName: String,
        column: String,
        columnSql: String,
    ) {
        if (!hasColumn(db, tableName, column)) {
            db.execSQL(
                sql = "ALTER TABLE `$tableName` ADD COLUMN `$column` $columnSql"
            )

        }
    }

    private fun hasColumn(db: SupportSQLiteDatabase, tableName: String, column: String): Boolean {
        return db.query(
            query = "PRAGMA table_info(`$tableName`)"

        ).use { cursor ->
            val nameIndex = cursor.getColumnIndex(
                "name"
            )

            // The return inside the inline use lambda leaves hasColumn directly, and use still
            // closes the cursor. If "name" were absent, the index is -1 and no row matches.
            while (cursor.moveToNext()) {
                if (nameIndex >= 0 && cursor.getString(nameIndex) == column) {
                    return true
                }
            }
            false
        }
    }

    @Provides
    fun provideRingtoneDao(appDatabase: AppDatabase): RingtoneDao {
        return appDatabase.ringtoneDao()
    }

    @Singleton
    @Provides
    fun provideSuggestionDao(appDatabase: AppDatabase): SuggestionDao {
        return appDatabase.suggestionDao()
    }

    @Singleton
    @Provides
    fun provideThemeDownloadDao(appDatabase: AppDatabase): ThemeDownloadDao {
        return appDatabase.themeDownloadDao()
    }

    /**
     * KotlinJsonAdapterFactory uses reflection so Moshi can read Kotlin classes without generated
     * adapters. This single instance also reaches DataModule's ContentRepository.
     */
    @Singleton
    @Provides
    fun provideMoshi(): Moshi {
        return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}
