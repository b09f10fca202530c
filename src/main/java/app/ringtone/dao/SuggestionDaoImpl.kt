/*
 * Implements SuggestionDao on a RoomDatabase by preparing SQLite statements on the connection
 * performSuspending supplies and turning result rows into Suggestion objects. The constructor
 * builds the statement adapters once, and each binds a Suggestion's seven columns by position. The
 * suspend methods either hand an entity to one of these adapters or prepare their own SQL, bind
 * arguments, step, and close the statement in a finally block. Reads ask for a read-only
 * connection without a transaction, and writes run inside one. getRecent and the pruning in
 * deleteOldSuggestions rank rows the same way, newest time first, and keep eight.
 */
package app.ringtone.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.raltavo.entertainment.freeringtone.data.model.Suggestion
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class SuggestionDaoImpl(
  __db: RoomDatabase,
) : SuggestionDao {
  /**
   * Every method passes this handle to performSuspending or performInTransactionSuspending to get
   * a connection.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert call. It binds positions 1 to 7 in the column
   * order named in its SQL.
   */
  private val __insertAdapterOfSuggestion: EntityInsertAdapter<Suggestion>

  private val __deleteAdapterOfSuggestion: EntityDeleteOrUpdateAdapter<Suggestion>

  private val __updateAdapterOfSuggestion: EntityDeleteOrUpdateAdapter<Suggestion>
  init {
    this.__db = __db
    this.__insertAdapterOfSuggestion = object : EntityInsertAdapter<Suggestion>() {
      // OR IGNORE makes SQLite skip, without an error, a row that would break a key or uniqueness
      // constraint.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `Suggestion` (`index`,`id`,`name`,`searchkey`,`type`,`time`,`ringtoneCount`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Suggestion) {
        // A null index is bound as SQL NULL, and the nullable id, time and ringtoneCount follow
        // the same pattern.
        if (entity.index == null) {
          statement.bindNull(1)
        } else {
          // SQLite integers bind as Long, so the Int is widened here and narrowed back with toInt
          // when read.
          statement.bindLong(1, entity.index.toLong())
        }
        if (entity.id == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, entity.id)
        }
        // These three are bound without a null branch because bindText takes a non-null String.
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.searchkey)
        statement.bindText(5, entity.type)
        if (entity.time == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.time)
        }
        if (entity.ringtoneCount == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.ringtoneCount.toLong())
        }
      }
    }
    this.__deleteAdapterOfSuggestion = object : EntityDeleteOrUpdateAdapter<Suggestion>() {
      // Matches on `index` alone. A Suggestion with a null index binds NULL, and `index` = NULL is
      // never true in SQL, so such a delete removes nothing.
      protected override fun createQuery(): String = "DELETE FROM `Suggestion` WHERE `index` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Suggestion) {
        if (entity.index == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.index.toLong())
        }
      }
    }
    this.__updateAdapterOfSuggestion = object : EntityDeleteOrUpdateAdapter<Suggestion>() {
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `Suggestion` SET `index` = ?,`id` = ?,`name` = ?,`searchkey` = ?,`type` = ?,`time` = ?,`ringtoneCount` = ? WHERE `index` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Suggestion) {
        if (entity.index == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.index.toLong())
        }
        if (entity.id == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, entity.id)
        }
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.searchkey)
        statement.bindText(5, entity.type)
        if (entity.time == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.time)
        }
        if (entity.ringtoneCount == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.ringtoneCount.toLong())
        }
        if (entity.index == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.index.toLong())
        }
      }
    }
  }

  /**
   * Only the suggestion's index is used to find the row, and its other fields are ignored.
   */
  public override suspend fun delete(suggestion: Suggestion): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfSuggestion.handle(_connection, suggestion)
  }

  public override suspend fun searchByName(name: String): List<Suggestion> {
    // The pattern is assembled in SQL as '%' + name + '%', so name matches anywhere in the column:
    // "ro" matches "Rock". SQLite's LIKE ignores ASCII case by default, and a % or _ inside name
    // acts as a wildcard. An empty name matches every non-null name.
    val _sql: String = "SELECT * FROM Suggestion WHERE name LIKE '%' || ? || '%'"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, name)
        // Columns are looked up by name because the query uses SELECT *. A missing column throws
        // before any row is read.
        val _cursorIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _cursorIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _cursorIndexOfSearchkey: Int = getColumnIndexOrThrow(_stmt, "searchkey")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _cursorIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _cursorIndexOfRingtoneCount: Int = getColumnIndexOrThrow(_stmt, "ringtoneCount")
        val _result: MutableList<Suggestion> = mutableListOf()
        // step() is true for each result row and false once none are left, so no match yields an
        // empty list.
        while (_stmt.step()) {
          val _item: Suggestion
          val _tmpIndex: Int?
          if (_stmt.isNull(_cursorIndexOfIndex)) {
            _tmpIndex = null
          } else {
            // toInt keeps only the low 32 bits of the stored 64-bit value.
            _tmpIndex = _stmt.getLong(_cursorIndexOfIndex).toInt()
          }
          val _tmpId: String?
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_cursorIndexOfId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_cursorIndexOfName)
          val _tmpSearchkey: String
          _tmpSearchkey = _stmt.getText(_cursorIndexOfSearchkey)
          val _tmpType: String
          _tmpType = _stmt.getText(_cursorIndexOfType)
          val _tmpTime: Long?
          if (_stmt.isNull(_cursorIndexOfTime)) {
            _tmpTime = null
          } else {
            _tmpTime = _stmt.getLong(_cursorIndexOfTime)
          }
          val _tmpRingtoneCount: Int?
          if (_stmt.isNull(_cursorIndexOfRingtoneCount)) {
            _tmpRingtoneCount = null
          } else {
            _tmpRingtoneCount = _stmt.getLong(_cursorIndexOfRingtoneCount).toInt()
          }
          // Values are passed in the same order the insert adapter binds them.
          _item = Suggestion(_tmpIndex,_tmpId,_tmpName,_tmpSearchkey,_tmpType,_tmpTime,_tmpRingtoneCount)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding, a column lookup or a row
        // read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the new row id, or -1 when OR IGNORE skipped the row because of a conflict.
   */
  public override suspend fun insert(suggestion: Suggestion): Long = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfSuggestion.insertAndReturnId(_connection, suggestion)
  }

  // Keeps only the 8 most recent suggestions.
  public override suspend fun deleteOldSuggestions(): Unit {
    // The subquery collects the searchkeys of the 8 rows with the latest time, and every row whose
    // searchkey is not among them is deleted. A row that shares a searchkey with one of those 8
    // also survives, so more than 8 rows can remain. SQLite sorts NULL last under DESC, so rows
    // with a null time rank as oldest.
    val _sql: String =
        "DELETE FROM Suggestion WHERE searchkey NOT IN (SELECT searchkey FROM Suggestion ORDER BY time DESC LIMIT 8)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step runs the whole DELETE, and there is no result row to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Updates every row with this searchKey and returns how many changed, so 0 means no row had the
   * key.
   */
  public override suspend fun updateBySearchKey(
    searchKey: String,
    name: String,
    type: String,
    singerType: String,
    time: Long,
    ringtoneCount: Int,
  ): Int {
    // type keeps its stored value when that value equals singerType and otherwise takes the new
    // type. With singerType "artist" and type "genre", a stored "artist" stays "artist" and a
    // stored "mood" becomes "genre". name, time and ringtoneCount are always overwritten.
    val _sql: String =
        "UPDATE Suggestion SET name = ?, type = CASE WHEN type = ? THEN type ELSE ? END, time = ?, ringtoneCount = ? WHERE searchkey = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are bound by their position in the SQL. That is why singerType, the CASE
        // test, goes in slot 2 before type in slot 3, though the parameters list them the other
        // way round.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, name)
        _argIndex = 2
        _stmt.bindText(_argIndex, singerType)
        _argIndex = 3
        _stmt.bindText(_argIndex, type)
        _argIndex = 4
        _stmt.bindLong(_argIndex, time)
        _argIndex = 5
        _stmt.bindLong(_argIndex, ringtoneCount.toLong())
        _argIndex = 6
        _stmt.bindText(_argIndex, searchKey)
        _stmt.step()
        // Read right after step on the same connection, so it counts only the rows this UPDATE
        // changed.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun updateOrInsertBySearchKey(
    searchKey: String,
    name: String,
    type: String,
    singerType: String,
    time: Long,
    ringtoneCount: Int,
  ): Unit = performInTransactionSuspending(__db) {
    // The super@SuggestionDaoImpl qualifier reaches the interface's default body. An unqualified
    // call would re-enter this override without end. If the body throws, the transaction is rolled
    // back.
    super@SuggestionDaoImpl.updateOrInsertBySearchKey(searchKey, name, type, singerType, time,
        ringtoneCount)
  }

  public override suspend fun getRecent(): List<Suggestion> {
    // Ranks rows the same way as the subquery in deleteOldSuggestions: newest time first, null
    // times last, at most 8 rows.
    val _sql: String = "SELECT * FROM Suggestion ORDER BY time DESC LIMIT 8"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _cursorIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _cursorIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _cursorIndexOfSearchkey: Int = getColumnIndexOrThrow(_stmt, "searchkey")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _cursorIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _cursorIndexOfRingtoneCount: Int = getColumnIndexOrThrow(_stmt, "ringtoneCount")
        val _result: MutableList<Suggestion> = mutableListOf()
        while (_stmt.step()) {
          val _item: Suggestion
          val _tmpIndex: Int?
          if (_stmt.isNull(_cursorIndexOfIndex)) {
            _tmpIndex = null
          } else {
            _tmpIndex = _stmt.getLong(_cursorIndexOfIndex).toInt()
          }
          val _tmpId: String?
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_cursorIndexOfId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_cursorIndexOfName)
          val _tmpSearchkey: String
          _tmpSearchkey = _stmt.getText(_cursorIndexOfSearchkey)
          val _tmpType: String
          _tmpType = _stmt.getText(_cursorIndexOfType)
          val _tmpTime: Long?
          if (_stmt.isNull(_cursorIndexOfTime)) {
            _tmpTime = null
          } else {
            _tmpTime = _stmt.getLong(_cursorIndexOfTime)
          }
          val _tmpRingtoneCount: Int?
          if (_stmt.isNull(_cursorIndexOfRingtoneCount)) {
            _tmpRingtoneCount = null
          } else {
            _tmpRingtoneCount = _stmt.getLong(_cursorIndexOfRingtoneCount).toInt()
          }
          _item = Suggestion(_tmpIndex,_tmpId,_tmpName,_tmpSearchkey,_tmpType,_tmpTime,_tmpRingtoneCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to a Long or to text.
     */
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }
}
