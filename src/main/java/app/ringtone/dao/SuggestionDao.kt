package app.ringtone.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.raltavo.entertainment.freeringtone.data.model.Suggestion

/**
 * Search history: one row per search key, the newest first.
 */
@Dao
interface SuggestionDao {
    @Delete
    suspend fun delete(suggestion: Suggestion)

    /**
     * A substring match. SQLite's LIKE ignores ASCII case, and % or _ in name act as wildcards.
     */
    @Query("SELECT * FROM Suggestion WHERE name LIKE '%' || :name || '%'")
    suspend fun searchByName(name: String): List<Suggestion>

    /**
     * On a conflict the row is dropped and -1 is returned.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(suggestion: Suggestion): Long

    /**
     * Keeps the 8 newest search keys by time; rows tied at the cut-off are kept or dropped in no
     * set order.
     */
    @Query("DELETE FROM Suggestion WHERE searchkey NOT IN (SELECT searchkey FROM Suggestion ORDER BY time DESC LIMIT 8)")
    suspend fun deleteOldSuggestions()

    /**
     * The type is kept when the stored one equals singerType and replaced by :type otherwise.
     * Returns the number of rows changed.
     */
    @Query("UPDATE Suggestion SET name = :name, type = CASE WHEN type = :singerType THEN type ELSE :type END, time = :time, ringtoneCount = :ringtoneCount WHERE searchkey = :searchKey")
    suspend fun updateBySearchKey(searchKey: String, name: String, type: String, singerType: String, time: Long, ringtoneCount: Int): Int

    /**
     * Refreshes the row of this search key, or adds one when none has it.
     */
    @Transaction
    suspend fun updateOrInsertBySearchKey(searchKey: String, name: String, type: String, singerType: String, time: Long, ringtoneCount: Int) {
        // Zero updated rows means no row has this key, so one is inserted. @Transaction keeps the
        // update and the insert together.
        if (updateBySearchKey(searchKey, name, type, singerType, time, ringtoneCount) == 0) {
            insert(Suggestion(name = name, searchkey = searchKey, type = type, time = time, ringtoneCount = ringtoneCount))
        }
    }

    @Query("SELECT * FROM Suggestion ORDER BY time DESC LIMIT 8")
    suspend fun getRecent(): List<Suggestion>
}
