package dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.ringtone.dao.CacheDao
import com.raltavo.entertainment.freeringtone.data.db.entity.CacheModel
import kotlin.reflect.KClass

/**
 * Room access for CacheDao on the `CacheModel` table. Every call blocks its thread, as the DAO's
 * methods are not suspend.
 */
class CacheDaoImpl(private val __db: RoomDatabase) : CacheDao() {
  /**
   * INSERT OR REPLACE: a model whose id already exists overwrites that row instead of failing.
   */
  private val __insertAdapterOfCacheModel = object : EntityInsertAdapter<CacheModel>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `CacheModel` (`id`,`data`,`last_updated`,`expired`) VALUES (?,?,?,?)"

    // Bind indexes are 1-based and follow the column order of the insert query.
    override fun bind(statement: SQLiteStatement, entity: CacheModel) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.data)
      statement.bindText(3, entity.lastUpdated)
      statement.bindText(4, entity.expired)
    }
  }

  private val __deleteAdapterOfCacheModel = object : EntityDeleteOrUpdateAdapter<CacheModel>() {
    override fun createQuery(): String = "DELETE FROM `CacheModel` WHERE `id` = ?"

    override fun bind(statement: SQLiteStatement, entity: CacheModel) {
      statement.bindText(1, entity.id)
    }
  }

  /**
   * Written in one transaction, so a failure leaves none of the list stored.
   */
  override fun insertAll(models: List<CacheModel>): Unit = performBlocking(__db, false, true) {
    __insertAdapterOfCacheModel.insert(it, models)
  }

  override fun insert(vararg cacheModel: CacheModel): Unit = performBlocking(__db, false, true) {
    __insertAdapterOfCacheModel.insert(it, cacheModel)
  }

  /**
   * LIMIT 1 with firstOrNull: null when no row has this id.
   */
  override fun getById(id: String): CacheModel? =
      query("SELECT * FROM CacheModel WHERE id = ? LIMIT 1", id).firstOrNull()

  override fun getAll(): List<CacheModel> = query("SELECT * FROM CacheModel", null)

  override fun delete(vararg cacheModel: CacheModel): Unit = performBlocking(__db, false, true) {
    __deleteAdapterOfCacheModel.handleMultiple(it, cacheModel)
  }

  /**
   * Read-only and outside a transaction; [id] is bound only when given, so [sql] then needs
   * exactly one placeholder.
   */
  private fun query(sql: String, id: String?): List<CacheModel> = performBlocking(__db, true, false) {
    val _stmt: SQLiteStatement = it.prepare(sql)
    try {
      if (id != null) _stmt.bindText(1, id)
      // Columns are looked up by name, so the mapping does not rely on column order; a missing
      // column throws.
      val _id = getColumnIndexOrThrow(_stmt, "id")
      val _data = getColumnIndexOrThrow(_stmt, "data")
      val _lastUpdated = getColumnIndexOrThrow(_stmt, "last_updated")
      val _expired = getColumnIndexOrThrow(_stmt, "expired")
      val _result = mutableListOf<CacheModel>()
      while (_stmt.step()) {
        _result.add(CacheModel(_stmt.getText(_id), _stmt.getText(_data), _stmt.getText(_lastUpdated),
            _stmt.getText(_expired)))
      }
      _result
    } finally {
      // Closed in finally so the statement is released even when a read throws.
      _stmt.close()
    }
  }

  companion object {
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
