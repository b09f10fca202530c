/*
 * Implements the pending-request queue with direct SQL on the RoomDatabase, running each call
 * through performSuspending, which supplies the connection. The select is flagged read-only with
 * no transaction, while insert and delete are flagged as writes inside a transaction. The insert
 * adapter is built once in init and reused for every insert. Each query prepares its own statement
 * and closes it in finally, so the statement is released even when a step or column lookup throws.
 */
package app.ringtone.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.raltavo.entertainment.freeringtone.data.model.PendingRequestRingEntity
import kotlin.reflect.KClass

public class PendingRequestDaoImpl(
  __db: RoomDatabase,
) : PendingRequestDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPendingRequestRingEntity: EntityInsertAdapter<PendingRequestRingEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPendingRequestRingEntity = object : EntityInsertAdapter<PendingRequestRingEntity>() {
      // An id of 0 becomes NULL so SQLite assigns a new row id.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `pending_request_rings` (`id`,`requestJson`,`createdAt`) VALUES (nullif(?, 0),?,?)"

      // Binds by position in the order of the column list in createQuery; id goes in as a long so
      // nullif can compare it with 0.
      protected override fun bind(statement: SQLiteStatement, entity: PendingRequestRingEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.requestJson)
        statement.bindLong(3, entity.createdAt)
      }
    }
  }

  public override suspend fun getAllPendingRequests(): List<PendingRequestRingEntity> {
    val _sql: String = "SELECT * FROM pending_request_rings ORDER BY createdAt ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are resolved by name once, before the loop, and the lookup throws if a
        // column is absent from the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRequestJson: Int = getColumnIndexOrThrow(_stmt, "requestJson")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<PendingRequestRingEntity> = mutableListOf()
        // Each step moves to the next row, already sorted oldest first by the SQL; an empty table
        // gives an empty list.
        while (_stmt.step()) {
          val _item: PendingRequestRingEntity
          val _tmpId: Int
          // The stored 64-bit id is narrowed to Int here.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpRequestJson: String
          _tmpRequestJson = _stmt.getText(_columnIndexOfRequestJson)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = PendingRequestRingEntity(_tmpId,_tmpRequestJson,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insert(request: PendingRequestRingEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingRequestRingEntity.insert(_connection, request)
  }

  public override suspend fun deleteById(id: Int) {
    val _sql: String = "DELETE FROM pending_request_rings WHERE id = ?"
    // An id with no matching row deletes nothing and raises no error.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getDependencies(): List<KClass<*>> = emptyList()
  }
}
