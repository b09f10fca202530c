/*
 * Maps Ringtone objects to and from rows of the RingtoneV2 table through Room's connection API.
 * Three prebuilt adapters hold the insert, delete and update SQL, and each adapter's bind step
 * copies the entity's fields into numbered placeholders in the same column order. Every query
 * method prepares its own statement, binds any id argument, steps through the results, copies each
 * column back onto a fresh Ringtone and closes the statement in a finally block. Writes run
 * through performSuspending with read-only off and a transaction on. Reads run read-only with no
 * transaction. Nullable Kotlin fields become SQL NULL and back, and the nullable isLoading flag is
 * stored as 1, 0 or NULL.
 */
package app.ringtone.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import kotlin.reflect.KClass

/**
 * Implements RingtoneDao against one RoomDatabase passed in at construction. The adapters are
 * built once in init and reused by every write call, while each read method builds and closes its
 * own statement per call.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class RingtoneDaoImpl(
  __db: RoomDatabase,
) : RingtoneDao {
  /**
   * The database every method runs its work on; performSuspending takes it to obtain a connection
   * for each call.
   */
  private val __db: RoomDatabase

  /**
   * Adapter for insertRingtone; its SQL skips a row that hits a constraint conflict instead of
   * failing.
   */
  private val __insertAdapterOfRingtone: EntityInsertAdapter<Ringtone>

  /**
   * Adapter for deleteRingtone; it matches rows only by id_ring, so the other fields of the passed
   * entity do not affect which row goes.
   */
  private val __deleteAdapterOfRingtone: EntityDeleteOrUpdateAdapter<Ringtone>

  /**
   * Adapter for updateRingtone; it rewrites every column of the row whose id_ring equals the
   * entity's id.
   */
  private val __updateAdapterOfRingtone: EntityDeleteOrUpdateAdapter<Ringtone>
  /**
   * Builds the three adapters in the constructor, so they exist before any suspend method can use
   * them.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfRingtone = object : EntityInsertAdapter<Ringtone>() {
      // Lists seventeen columns and seventeen placeholders; the position of each column here is
      // the index that bind below must use, so adding or reordering a column means changing both
      // together.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `RingtoneV2` (`id_ring`,`name`,`url`,`path`,`is_online`,`index`,`is_favorite`,`currentPosition`,`file`,`loadingTime`,`isLoading`,`duration`,`createdDate`,`hometype`,`datatype`,`ringVip`,`hashtagName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills placeholders 1 to 17 in the order of the column list above. Non-null fields are
      // bound directly, and nullable fields bind NULL when absent so the stored value stays
      // distinguishable from 0 or an empty string.
      protected override fun bind(statement: SQLiteStatement, entity: Ringtone) {
        // id and name are bound with no null check, so they are expected to be non-null on the
        // entity.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpUrl)
        }
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPath)
        }
        // onlineRing is widened from Int to the 64-bit integer SQLite binds; the filters in the
        // read queries compare this column against 0.
        statement.bindLong(5, entity.onlineRing.toLong())
        val _tmpIndex: Int? = entity.index
        if (_tmpIndex == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpIndex.toLong())
        }
        // favorite is stored as a plain integer; the favorite queries below match it against 1.
        statement.bindLong(7, entity.favorite.toLong())
        val _tmpCurrentPosition: Int? = entity.currentPosition
        if (_tmpCurrentPosition == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpCurrentPosition.toLong())
        }
        val _tmpFile: String? = entity.file
        if (_tmpFile == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpFile)
        }
        val _tmpLoadingTime: Long? = entity.loadingTime
        if (_tmpLoadingTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpLoadingTime)
        }
        // Converts the three-state Boolean to an integer column: true becomes 1, false becomes 0
        // and null stays NULL. The read paths reverse this so a stored NULL comes back as null
        // rather than false.
        val _tmp: Int?
        val _tmpIsLoading: Boolean? = entity.isLoading
        if (_tmpIsLoading == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpIsLoading) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp.toLong())
        }
        val _tmpDuration: Int? = entity.duration
        if (_tmpDuration == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDuration.toLong())
        }
        val _tmpCreatedDate: Long? = entity.createdDate
        if (_tmpCreatedDate == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpCreatedDate)
        }
        // hometype and hashtagName are bound as text with no null branch, so the entity must
        // supply values for both.
        statement.bindText(14, entity.hometype)
        val _tmpDatatype: String? = entity.datatype
        if (_tmpDatatype == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpDatatype)
        }
        // ringVip is bound like onlineRing and favorite, as a non-null integer.
        statement.bindLong(16, entity.ringVip.toLong())
        statement.bindText(17, entity.hashtagName)
      }
    }
    // The WHERE clause uses only id_ring, so handle returns 0 when no row has the entity's id and
    // 1 when one does.
    this.__deleteAdapterOfRingtone = object : EntityDeleteOrUpdateAdapter<Ringtone>() {
      protected override fun createQuery(): String =
          "DELETE FROM `RingtoneV2` WHERE `id_ring` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Ringtone) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfRingtone = object : EntityDeleteOrUpdateAdapter<Ringtone>() {
      // Placeholders 1 to 17 set the new values and placeholder 18 selects the row. OR REPLACE
      // means that if the new values collide with a uniqueness constraint on another row, SQLite
      // deletes that other row rather than aborting the update.
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `RingtoneV2` SET `id_ring` = ?,`name` = ?,`url` = ?,`path` = ?,`is_online` = ?,`index` = ?,`is_favorite` = ?,`currentPosition` = ?,`file` = ?,`loadingTime` = ?,`isLoading` = ?,`duration` = ?,`createdDate` = ?,`hometype` = ?,`datatype` = ?,`ringVip` = ?,`hashtagName` = ? WHERE `id_ring` = ?"

      // Repeats the insert binding for indexes 1 to 17 so both statements store each field the
      // same way, then adds the key for the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: Ringtone) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpUrl)
        }
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPath)
        }
        statement.bindLong(5, entity.onlineRing.toLong())
        val _tmpIndex: Int? = entity.index
        if (_tmpIndex == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpIndex.toLong())
        }
        statement.bindLong(7, entity.favorite.toLong())
        val _tmpCurrentPosition: Int? = entity.currentPosition
        if (_tmpCurrentPosition == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpCurrentPosition.toLong())
        }
        val _tmpFile: String? = entity.file
        if (_tmpFile == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpFile)
        }
        val _tmpLoadingTime: Long? = entity.loadingTime
        if (_tmpLoadingTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpLoadingTime)
        }
        val _tmp: Int?
        val _tmpIsLoading: Boolean? = entity.isLoading
        if (_tmpIsLoading == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpIsLoading) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp.toLong())
        }
        val _tmpDuration: Int? = entity.duration
        if (_tmpDuration == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpDuration.toLong())
        }
        val _tmpCreatedDate: Long? = entity.createdDate
        if (_tmpCreatedDate == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpCreatedDate)
        }
        statement.bindText(14, entity.hometype)
        val _tmpDatatype: String? = entity.datatype
        if (_tmpDatatype == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpDatatype)
        }
        statement.bindLong(16, entity.ringVip.toLong())
        statement.bindText(17, entity.hashtagName)
        // Binds the entity's id a second time as the WHERE key; because the SET also writes the
        // same id, the row keeps its key.
        statement.bindText(18, entity.id)
      }
    }
  }

  /**
   * Runs as a write inside a transaction. Returns the row id of the new row; when OR IGNORE skips
   * a conflicting row, Room's adapter reports -1 instead of an id.
   */
  public override suspend fun insertRingtone(ringtone: Ringtone): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRingtone.insertAndReturnId(_connection, ringtone)
  }

  /**
   * Runs as a write inside a transaction. The count of deleted rows that handle returns is
   * discarded, so callers cannot tell whether any row matched.
   */
  public override suspend fun deleteRingtone(ringtone: Ringtone): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfRingtone.handle(_connection, ringtone)
  }

  /**
   * Returns the number of rows changed: 1 when a row with the entity's id existed and 0 otherwise.
   */
  public override suspend fun updateRingtone(ringtone: Ringtone): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfRingtone.handle(_connection, ringtone)
  }

  /**
   * Returns every row whose is_favorite matches 1, mapped to new Ringtone objects, or an empty
   * list when none match.
   */
  public override suspend fun getAllRingtones(): List<Ringtone> {
    // LIKE compares the text forms of both sides, so a stored 1 matches while 0, 2 or 11 do not;
    // with no wildcard in the pattern it behaves as an equality test on the text. The query has no
    // ORDER BY clause.
    val _sql: String = "SELECT * from RingtoneV2 where is_favorite LIKE 1"
    // The true and false arguments make this a read-only call with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even when a column lookup or a row conversion
      // throws, so no prepared statement is left open on the connection.
      try {
        // Resolves each column's position once before the loop. A column name missing from the
        // SELECT * result throws here, before any row is read.
        val _columnIndexOfIdRing: Int = getColumnIndexOrThrow(_stmt, "id_ring")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfOnlineRing: Int = getColumnIndexOrThrow(_stmt, "is_online")
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfFavorite: Int = getColumnIndexOrThrow(_stmt, "is_favorite")
        val _columnIndexOfCurrentPosition: Int = getColumnIndexOrThrow(_stmt, "currentPosition")
        val _columnIndexOfFile: Int = getColumnIndexOrThrow(_stmt, "file")
        val _columnIndexOfLoadingTime: Int = getColumnIndexOrThrow(_stmt, "loadingTime")
        val _columnIndexOfIsLoading: Int = getColumnIndexOrThrow(_stmt, "isLoading")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfCreatedDate: Int = getColumnIndexOrThrow(_stmt, "createdDate")
        val _columnIndexOfHometype: Int = getColumnIndexOrThrow(_stmt, "hometype")
        val _columnIndexOfDatatype: Int = getColumnIndexOrThrow(_stmt, "datatype")
        val _columnIndexOfRingVip: Int = getColumnIndexOrThrow(_stmt, "ringVip")
        val _columnIndexOfHashtagName: Int = getColumnIndexOrThrow(_stmt, "hashtagName")
        val _result: MutableList<Ringtone> = mutableListOf<Ringtone>()
        // step advances one row and returns false after the last one, so an empty result skips the
        // loop and returns an empty list.
        while (_stmt.step()) {
          val _item: Ringtone
          _item = Ringtone()
          val _tmpId: String
          // Read with getText and no null check, matching the non-null binding on insert.
          _tmpId = _stmt.getText(_columnIndexOfIdRing)
          _item.id = _tmpId
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _item.name = _tmpName
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          _item.url = _tmpUrl
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          _item.path = _tmpPath
          val _tmpOnlineRing: Int
          // Integer columns come back as Long and are narrowed with toInt; a value above
          // Int.MAX_VALUE would wrap to a different number.
          _tmpOnlineRing = _stmt.getLong(_columnIndexOfOnlineRing).toInt()
          _item.onlineRing = _tmpOnlineRing
          val _tmpIndex: Int?
          if (_stmt.isNull(_columnIndexOfIndex)) {
            _tmpIndex = null
          } else {
            _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          }
          _item.index = _tmpIndex
          val _tmpFavorite: Int
          _tmpFavorite = _stmt.getLong(_columnIndexOfFavorite).toInt()
          _item.favorite = _tmpFavorite
          val _tmpCurrentPosition: Int?
          if (_stmt.isNull(_columnIndexOfCurrentPosition)) {
            _tmpCurrentPosition = null
          } else {
            _tmpCurrentPosition = _stmt.getLong(_columnIndexOfCurrentPosition).toInt()
          }
          _item.currentPosition = _tmpCurrentPosition
          val _tmpFile: String?
          if (_stmt.isNull(_columnIndexOfFile)) {
            _tmpFile = null
          } else {
            _tmpFile = _stmt.getText(_columnIndexOfFile)
          }
          _item.file = _tmpFile
          val _tmpLoadingTime: Long?
          if (_stmt.isNull(_columnIndexOfLoadingTime)) {
            _tmpLoadingTime = null
          } else {
            _tmpLoadingTime = _stmt.getLong(_columnIndexOfLoadingTime)
          }
          _item.loadingTime = _tmpLoadingTime
          val _tmpIsLoading: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsLoading)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsLoading).toInt()
          }
          // Reverses the write-side mapping: NULL becomes null, 0 becomes false and any other
          // value becomes true, so a stored 2 also reads as true.
          _tmpIsLoading = if (_tmp == null) null else _tmp != 0
          // Goes through the setIsLoading setter rather than property syntax.
          _item.setIsLoading(_tmpIsLoading)
          val _tmpDuration: Int?
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null
          } else {
            _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          }
          _item.duration = _tmpDuration
          val _tmpCreatedDate: Long?
          if (_stmt.isNull(_columnIndexOfCreatedDate)) {
            _tmpCreatedDate = null
          } else {
            _tmpCreatedDate = _stmt.getLong(_columnIndexOfCreatedDate)
          }
          _item.createdDate = _tmpCreatedDate
          val _tmpHometype: String
          _tmpHometype = _stmt.getText(_columnIndexOfHometype)
          _item.hometype = _tmpHometype
          val _tmpDatatype: String?
          if (_stmt.isNull(_columnIndexOfDatatype)) {
            _tmpDatatype = null
          } else {
            _tmpDatatype = _stmt.getText(_columnIndexOfDatatype)
          }
          _item.datatype = _tmpDatatype
          val _tmpRingVip: Int
          _tmpRingVip = _stmt.getLong(_columnIndexOfRingVip).toInt()
          _item.ringVip = _tmpRingVip
          val _tmpHashtagName: String
          _tmpHashtagName = _stmt.getText(_columnIndexOfHashtagName)
          _item.hashtagName = _tmpHashtagName
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows whose is_online matches 0, converted exactly as in getAllRingtones.
   */
  public override suspend fun getAllRingtonesOrdered(): List<Ringtone> {
    // Filters on is_online through a text LIKE against 0, so only a stored 0 matches. The query
    // has no ORDER BY clause, so rows come back in whatever order SQLite produces.
    val _sql: String = "SELECT * from RingtoneV2 where is_online LIKE 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfIdRing: Int = getColumnIndexOrThrow(_stmt, "id_ring")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfOnlineRing: Int = getColumnIndexOrThrow(_stmt, "is_online")
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfFavorite: Int = getColumnIndexOrThrow(_stmt, "is_favorite")
        val _columnIndexOfCurrentPosition: Int = getColumnIndexOrThrow(_stmt, "currentPosition")
        val _columnIndexOfFile: Int = getColumnIndexOrThrow(_stmt, "file")
        val _columnIndexOfLoadingTime: Int = getColumnIndexOrThrow(_stmt, "loadingTime")
        val _columnIndexOfIsLoading: Int = getColumnIndexOrThrow(_stmt, "isLoading")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfCreatedDate: Int = getColumnIndexOrThrow(_stmt, "createdDate")
        val _columnIndexOfHometype: Int = getColumnIndexOrThrow(_stmt, "hometype")
        val _columnIndexOfDatatype: Int = getColumnIndexOrThrow(_stmt, "datatype")
        val _columnIndexOfRingVip: Int = getColumnIndexOrThrow(_stmt, "ringVip")
        val _columnIndexOfHashtagName: Int = getColumnIndexOrThrow(_stmt, "hashtagName")
        val _result: MutableList<Ringtone> = mutableListOf<Ringtone>()
        // Builds one Ringtone per row with the same column-by-column conversion as the favorites
        // query.
        while (_stmt.step()) {
          val _item: Ringtone
          _item = Ringtone()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfIdRing)
          _item.id = _tmpId
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _item.name = _tmpName
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          _item.url = _tmpUrl
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          _item.path = _tmpPath
          val _tmpOnlineRing: Int
          _tmpOnlineRing = _stmt.getLong(_columnIndexOfOnlineRing).toInt()
          _item.onlineRing = _tmpOnlineRing
          val _tmpIndex: Int?
          if (_stmt.isNull(_columnIndexOfIndex)) {
            _tmpIndex = null
          } else {
            _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          }
          _item.index = _tmpIndex
          val _tmpFavorite: Int
          _tmpFavorite = _stmt.getLong(_columnIndexOfFavorite).toInt()
          _item.favorite = _tmpFavorite
          val _tmpCurrentPosition: Int?
          if (_stmt.isNull(_columnIndexOfCurrentPosition)) {
            _tmpCurrentPosition = null
          } else {
            _tmpCurrentPosition = _stmt.getLong(_columnIndexOfCurrentPosition).toInt()
          }
          _item.currentPosition = _tmpCurrentPosition
          val _tmpFile: String?
          if (_stmt.isNull(_columnIndexOfFile)) {
            _tmpFile = null
          } else {
            _tmpFile = _stmt.getText(_columnIndexOfFile)
          }
          _item.file = _tmpFile
          val _tmpLoadingTime: Long?
          if (_stmt.isNull(_columnIndexOfLoadingTime)) {
            _tmpLoadingTime = null
          } else {
            _tmpLoadingTime = _stmt.getLong(_columnIndexOfLoadingTime)
          }
          _item.loadingTime = _tmpLoadingTime
          val _tmpIsLoading: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsLoading)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsLoading).toInt()
          }
          _tmpIsLoading = if (_tmp == null) null else _tmp != 0
          _item.setIsLoading(_tmpIsLoading)
          val _tmpDuration: Int?
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null
          } else {
            _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          }
          _item.duration = _tmpDuration
          val _tmpCreatedDate: Long?
          if (_stmt.isNull(_columnIndexOfCreatedDate)) {
            _tmpCreatedDate = null
          } else {
            _tmpCreatedDate = _stmt.getLong(_columnIndexOfCreatedDate)
          }
          _item.createdDate = _tmpCreatedDate
          val _tmpHometype: String
          _tmpHometype = _stmt.getText(_columnIndexOfHometype)
          _item.hometype = _tmpHometype
          val _tmpDatatype: String?
          if (_stmt.isNull(_columnIndexOfDatatype)) {
            _tmpDatatype = null
          } else {
            _tmpDatatype = _stmt.getText(_columnIndexOfDatatype)
          }
          _item.datatype = _tmpDatatype
          val _tmpRingVip: Int
          _tmpRingVip = _stmt.getLong(_columnIndexOfRingVip).toInt()
          _item.ringVip = _tmpRingVip
          val _tmpHashtagName: String
          _tmpHashtagName = _stmt.getText(_columnIndexOfHashtagName)
          _item.hashtagName = _tmpHashtagName
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows that have the given id and is_favorite matching 1. Since it filters on the id, the
   * result is usually 0 or 1.
   */
  public override suspend fun getDownloadCount(ringtone_id: String): Int {
    // The single ? is the only bound argument and takes index 1, as SQLite numbers parameters from
    // 1.
    val _sql: String = "SELECT count(*) from RingtoneV2 where id_ring = ? AND is_favorite LIKE 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ringtone_id)
        val _result: Int
        // count(*) always yields exactly one row, so the else branch returning 0 is only a
        // fallback when step reports no row.
        if (_stmt.step()) {
          // Column 0 is the only column of the result, the count itself.
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Answers whether a row exists with the given id and is_online matching 0. Runs read-only.
   */
  public override suspend fun isRingtoneSaved(ringtone_id: String): Boolean {
    // EXISTS yields a single 0 or 1, which is then turned into a Boolean below.
    val _sql: String = "SELECT EXISTS(SELECT * FROM RingtoneV2 WHERE id_ring = ? AND is_online LIKE 0)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ringtone_id)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          // Any non-zero value counts as true; EXISTS itself produces only 0 or 1.
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports whether a row exists with the given id and is_favorite matching 1. The statement is a
   * read-only SELECT and changes no rows.
   */
  public override suspend fun removeRingtoneById(ringtone_id: String): Boolean {
    // Same shape as the isRingtoneSaved query, except that it filters on is_favorite instead of
    // is_online.
    val _sql: String = "SELECT EXISTS(SELECT * FROM RingtoneV2 WHERE id_ring = ? AND is_favorite LIKE 1)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ringtone_id)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns how many rows have the given id and is_online matching 0. The statement is a read-only
   * count and deletes nothing.
   */
  public override suspend fun deleteRingtoneById(ringtone_id: String): Int {
    val _sql: String = "SELECT count(*) from RingtoneV2 where id_ring = ? AND is_online LIKE 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ringtone_id)
        val _result: Int
        // As with getDownloadCount, the count query yields one row, and the 0 branch is only a
        // fallback.
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the Ringtone for the given id among rows whose is_online matches 0, or null when no
   * such row exists.
   */
  public override suspend fun getRingtoneById(ringtone_id: String): Ringtone? {
    val _sql: String = "SELECT * from RingtoneV2 where id_ring = ? AND is_online LIKE 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ringtone_id)
        // Column positions are resolved after binding but before the first step, so a missing
        // column throws even when no row matches.
        val _columnIndexOfIdRing: Int = getColumnIndexOrThrow(_stmt, "id_ring")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfOnlineRing: Int = getColumnIndexOrThrow(_stmt, "is_online")
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfFavorite: Int = getColumnIndexOrThrow(_stmt, "is_favorite")
        val _columnIndexOfCurrentPosition: Int = getColumnIndexOrThrow(_stmt, "currentPosition")
        val _columnIndexOfFile: Int = getColumnIndexOrThrow(_stmt, "file")
        val _columnIndexOfLoadingTime: Int = getColumnIndexOrThrow(_stmt, "loadingTime")
        val _columnIndexOfIsLoading: Int = getColumnIndexOrThrow(_stmt, "isLoading")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfCreatedDate: Int = getColumnIndexOrThrow(_stmt, "createdDate")
        val _columnIndexOfHometype: Int = getColumnIndexOrThrow(_stmt, "hometype")
        val _columnIndexOfDatatype: Int = getColumnIndexOrThrow(_stmt, "datatype")
        val _columnIndexOfRingVip: Int = getColumnIndexOrThrow(_stmt, "ringVip")
        val _columnIndexOfHashtagName: Int = getColumnIndexOrThrow(_stmt, "hashtagName")
        val _result: Ringtone?
        if (_stmt.step()) {
          // Each column is copied with the same null handling as the list queries, so a single row
          // and a list element come back identical.
          _result = Ringtone()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfIdRing)
          _result.id = _tmpId
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _result.name = _tmpName
          val _tmpUrl: String?
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          }
          _result.url = _tmpUrl
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          _result.path = _tmpPath
          val _tmpOnlineRing: Int
          _tmpOnlineRing = _stmt.getLong(_columnIndexOfOnlineRing).toInt()
          _result.onlineRing = _tmpOnlineRing
          val _tmpIndex: Int?
          if (_stmt.isNull(_columnIndexOfIndex)) {
            _tmpIndex = null
          } else {
            _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          }
          _result.index = _tmpIndex
          val _tmpFavorite: Int
          _tmpFavorite = _stmt.getLong(_columnIndexOfFavorite).toInt()
          _result.favorite = _tmpFavorite
          val _tmpCurrentPosition: Int?
          if (_stmt.isNull(_columnIndexOfCurrentPosition)) {
            _tmpCurrentPosition = null
          } else {
            _tmpCurrentPosition = _stmt.getLong(_columnIndexOfCurrentPosition).toInt()
          }
          _result.currentPosition = _tmpCurrentPosition
          val _tmpFile: String?
          if (_stmt.isNull(_columnIndexOfFile)) {
            _tmpFile = null
          } else {
            _tmpFile = _stmt.getText(_columnIndexOfFile)
          }
          _result.file = _tmpFile
          val _tmpLoadingTime: Long?
          if (_stmt.isNull(_columnIndexOfLoadingTime)) {
            _tmpLoadingTime = null
          } else {
            _tmpLoadingTime = _stmt.getLong(_columnIndexOfLoadingTime)
          }
          _result.loadingTime = _tmpLoadingTime
          val _tmpIsLoading: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsLoading)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsLoading).toInt()
          }
          _tmpIsLoading = if (_tmp == null) null else _tmp != 0
          _result.setIsLoading(_tmpIsLoading)
          val _tmpDuration: Int?
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null
          } else {
            _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          }
          _result.duration = _tmpDuration
          val _tmpCreatedDate: Long?
          if (_stmt.isNull(_columnIndexOfCreatedDate)) {
            _tmpCreatedDate = null
          } else {
            _tmpCreatedDate = _stmt.getLong(_columnIndexOfCreatedDate)
          }
          _result.createdDate = _tmpCreatedDate
          val _tmpHometype: String
          _tmpHometype = _stmt.getText(_columnIndexOfHometype)
          _result.hometype = _tmpHometype
          val _tmpDatatype: String?
          if (_stmt.isNull(_columnIndexOfDatatype)) {
            _tmpDatatype = null
          } else {
            _tmpDatatype = _stmt.getText(_columnIndexOfDatatype)
          }
          _result.datatype = _tmpDatatype
          val _tmpRingVip: Int
          _tmpRingVip = _stmt.getLong(_columnIndexOfRingVip).toInt()
          _result.ringVip = _tmpRingVip
          val _tmpHashtagName: String
          _tmpHashtagName = _stmt.getText(_columnIndexOfHashtagName)
          _result.hashtagName = _tmpHashtagName
        } else {
          // No matching row gives null rather than an empty Ringtone.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, so this DAO reports no extra classes to the framework.
     */
    public fun getSupportedClasses(): List<KClass<*>> = emptyList()
  }
}
