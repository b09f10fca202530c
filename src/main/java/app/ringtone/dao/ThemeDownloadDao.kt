/*
 * Declares suspending Room access to ThemeDownload: an overwriting insert, lookup by theme_id, a
 * read of the applied theme, and setting or clearing the is_applied flag.
 */
package app.ringtone.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity

@Dao
interface ThemeDownloadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(theme: ThemeDownloadEntity)

    @Query("SELECT * FROM ThemeDownload WHERE theme_id = :themeId LIMIT 1")
    suspend fun getThemeById(themeId: Long): ThemeDownloadEntity?

    @Query("SELECT * FROM ThemeDownload WHERE is_applied = 1 LIMIT 1")
    suspend fun getAppliedTheme(): ThemeDownloadEntity?

    @Query("UPDATE ThemeDownload SET is_applied = 1 WHERE theme_id = :themeId")
    suspend fun setApplied(themeId: Long)

    /**
     * setApplied leaves other rows flagged, so call this first to keep a single applied theme.
     */
    @Query("UPDATE ThemeDownload SET is_applied = 0")
    suspend fun clearApplied()
}
