/*
 * Declares Room access to the CacheModel table: single or bulk inserts that overwrite conflicting
 * rows, lookup by id, a full read, and deletion of given rows.
 */
package app.ringtone.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.raltavo.entertainment.freeringtone.data.db.entity.CacheModel

@Dao
abstract class CacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(models: List<CacheModel>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(vararg cacheModel: CacheModel)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM CacheModel WHERE id = :id LIMIT 1")
    abstract fun getById(id: String): CacheModel?

    @Query("SELECT * FROM CacheModel")
    abstract fun getAll(): List<CacheModel>

    @Delete
    abstract fun delete(vararg cacheModel: CacheModel)
}
