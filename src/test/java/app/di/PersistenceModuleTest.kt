package app.di

import android.database.sqlite.SQLiteDatabase
import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PersistenceModuleTest {
    @Test
    fun aVersion10DatabaseIsMigratedTo15AndKeepsItsRows() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // Under Robolectric the databases directory may not exist yet.
        val file = app.getDatabasePath("ringtone.db").apply { parentFile?.mkdirs() }
        // A version-10 schema is written by hand to the file provideAppDatabase opens, so Room
        // migrates it instead of creating a new one.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `RingtoneV2` (`id_ring` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `path` TEXT, `is_online` INTEGER NOT NULL, `index` INTEGER, `is_favorite` INTEGER NOT NULL, `currentPosition` INTEGER, `file` TEXT, `loadingTime` INTEGER, `isLoading` INTEGER, `duration` INTEGER, `createdDate` INTEGER, `hometype` TEXT NOT NULL, `datatype` TEXT, PRIMARY KEY(`id_ring`))")
            db.execSQL("CREATE TABLE `Suggestion` (`index` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `name` TEXT NOT NULL, `searchkey` TEXT NOT NULL, `type` TEXT NOT NULL, `time` INTEGER)")
            db.execSQL("CREATE TABLE `CacheModel` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `last_updated` TEXT NOT NULL, `expired` TEXT NOT NULL, PRIMARY KEY(`id`))")
            // Only the NOT NULL columns are filled, with is_favorite = 1.
            db.execSQL("INSERT INTO RingtoneV2 (id_ring, name, is_online, is_favorite, hometype) VALUES (?, ?, ?, ?, ?)", arrayOf("r1", "Bells", 1, 1, "none"))
            db.execSQL("INSERT INTO Suggestion (name, searchkey, type, time) VALUES (?, ?, ?, ?)", arrayOf("Adele", "adele", "singer", 5))
            // This sets SQLite's user_version, which Room reads as the schema version to migrate
            // from.
            db.version = 10
        }

        val database = PersistenceModule().provideAppDatabase(app)
        val favourite = database.ringtoneDao().getAllRingtones().single()
        // ringVip and hashtagName did not exist in version 10. The migration must fill old rows
        // with 0 and "".
        assertEquals(listOf("r1", "Bells", 0, ""), listOf(favourite.id, favourite.name, favourite.ringVip, favourite.hashtagName))
        // ringtoneCount is added as nullable, so a migrated row reads null.
        assertEquals(null, database.suggestionDao().getRecent().single().ringtoneCount)
        // The theme download table exists only after migration, so this round trip shows it was
        // created with matching columns.
        val theme = ThemeDownloadEntity(7, "Neon", "US", "neon", "u", "i", "v", "/l", "[]", 1, 0, 2, false)
        database.themeDownloadDao().insert(theme)
        assertEquals(theme, database.themeDownloadDao().getThemeById(7))
        database.close()
    }
}
