/*
 * Declares the queries on the saved-ringtones table, where lookups and deletes go by the string
 * ringtoneId rather than the numeric id. Lists come back with the newest id first or the most
 * downloaded first, and existence checks return a Boolean from SELECT EXISTS.
 */
package app.ringtone.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

interface RingtoneDao {

    @Query("SELECT * FROM ringtones ORDER BY id DESC")
    suspend fun getAllRingtones(): List<Ringtone>

    @Query("SELECT EXISTS(SELECT * FROM ringtones WHERE ringtoneId = :ringtone_id )")
    suspend fun isRingtoneSaved(ringtone_id: String): Boolean

    @Query(
        """
        SELECT downloadCount 
        FROM ringtones 
        WHERE ringtoneId = :ringtone_id
    """
    )
    /**
     * Returns null when no row has this ringtoneId, which callers must tell apart from a stored
     * count of 0.
     */
    suspend fun getDownloadCount(ringtone_id: String): Int?

    @Query("SELECT * FROM ringtones ORDER BY downloadCount DESC")
    suspend fun getAllRingtonesOrdered(): List<Ringtone>

    /**
     * With IGNORE, a conflicting row is left unchanged and the returned row id is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertRingtone(ringtone: Ringtone): Long

    @Query("SELECT EXISTS(SELECT * FROM ringtones WHERE ringtoneId = :ringtone_id)")
    suspend fun removeRingtoneById(ringtone_id: String): Boolean

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateRingtone(ringtone: Ringtone): Int

    @Query("DELETE FROM ringtones WHERE ringtoneId = :ringtone_id")
    suspend fun deleteRingtoneById(ringtone_id: String): Int

    @Query("SELECT * FROM ringtones WHERE ringtoneId = :ringtone_id LIMIT 1")
    suspend fun getRingtoneById(ringtone_id: String): Ringtone?

    @Delete
    suspend fun deleteRingtone(ringtone: Ringtone)
}
