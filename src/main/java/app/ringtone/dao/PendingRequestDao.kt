/*
 * Declares the queue of pending ringtone requests: reading returns every row oldest first by
 * createdAt, inserting replaces any row with the same id, and deleting removes one row by id.
 */
package app.ringtone.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.raltavo.entertainment.freeringtone.data.model.PendingRequestRingEntity

interface PendingRequestDao {

    @Query("SELECT * FROM pending_request_rings ORDER BY createdAt ASC")
    suspend fun getAllPendingRequests(): List<PendingRequestRingEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(request: PendingRequestRingEntity)

    @Query("DELETE FROM pending_request_rings WHERE id = :id")
    suspend fun deleteById(id: Int)
}
