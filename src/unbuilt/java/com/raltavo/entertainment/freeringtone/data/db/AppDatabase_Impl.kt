package com.raltavo.entertainment.freeringtone.data.db

import app.ringtone.dao.CacheDao
import dao.CacheDaoImpl
import app.ringtone.dao.PendingRequestDao
import app.ringtone.dao.PendingRequestDaoImpl
import app.ringtone.dao.RingtoneDao
import app.ringtone.dao.RingtoneDaoImpl
import app.ringtone.dao.SuggestionDao
import app.ringtone.dao.SuggestionDaoImpl
import app.ringtone.dao.ThemeDownloadDao
import app.ringtone.dao.ThemeDownloadDaoImpl

import migration.AutoMigrationRule
import migration.DbMigration

import schema.SchemaUtil
import schema.TableSchema

import sqlite.DbConnection
import sqlite.SqlExecutor

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate

import kotlin.reflect.KClass

class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built at most once, on first use, and then shared; lazy uses its default
   * synchronized mode, so concurrent first calls still get one instance.
   */
  private val ringtoneDao: Lazy<RingtoneDao> = lazy {
    RingtoneDaoImpl(this)
  }

  private val suggestionDao: Lazy<SuggestionDao> = lazy {
    SuggestionDaoImpl(this)
  }

  private val cacheDao: Lazy<CacheDao> = lazy {
    CacheDaoImpl(this)
  }

  private val themeDownloadDao: Lazy<ThemeDownloadDao> = lazy {
    ThemeDownloadDaoImpl(this)
  }

  private val pendingRequestDao: Lazy<PendingRequestDao> = lazy {
    PendingRequestDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 15 and the two hashes go together: the first hash must match the value inserted into
    // room_master_table, and raising the version without a migration leads Room to fall back to
    // the drop-and-create path.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(15,
        "554fdfe7a3c1617ced65220576d953ae", "5c076544781e81dd7165f5c027a6229b") {
      // Creates every table and stores the schema identity hash.
      public override fun a(connection: DbConnection) {
        // Column names and types here must match the expected layout checked in j(); any
        // difference makes validation fail on open, so a change to one side needs the same change
        // on the other, plus a bumped version and a migration.
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `RingtoneV2` (`id_ring` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `path` TEXT, `is_online` INTEGER NOT NULL, `index` INTEGER, `is_favorite` INTEGER NOT NULL, `currentPosition` INTEGER, `file` TEXT, `loadingTime` INTEGER, `isLoading` INTEGER, `duration` INTEGER, `createdDate` INTEGER, `hometype` TEXT NOT NULL, `datatype` TEXT, `ringVip` INTEGER NOT NULL, `hashtagName` TEXT NOT NULL, PRIMARY KEY(`id_ring`))")
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `Suggestion` (`index` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `name` TEXT NOT NULL, `searchkey` TEXT NOT NULL, `type` TEXT NOT NULL, `time` INTEGER, `ringtoneCount` INTEGER)")
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `CacheModel` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `last_updated` TEXT NOT NULL, `expired` TEXT NOT NULL, PRIMARY KEY(`id`))")
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `ThemeDownload` (`theme_id` INTEGER NOT NULL, `theme_name` TEXT NOT NULL, `theme_country` TEXT NOT NULL, `theme_hashtags` TEXT NOT NULL, `remote_url` TEXT NOT NULL, `preview_image_url` TEXT NOT NULL, `preview_video_url` TEXT NOT NULL, `local_video_path` TEXT NOT NULL, `buttons` TEXT NOT NULL, `theme_created_date` INTEGER NOT NULL, `is_vip` INTEGER NOT NULL, `downloaded_at` INTEGER NOT NULL, `is_applied` INTEGER NOT NULL, PRIMARY KEY(`theme_id`))")
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS `pending_request_rings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requestJson` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // The fixed row id 42 keeps exactly one row in this table, so INSERT OR REPLACE overwrites
        // the hash instead of adding rows.
        SqlExecutor.execute(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The hash written here must equal the identity hash passed to the delegate constructor;
        // Room compares the stored value on open, and a mismatch is treated as a schema change.
        SqlExecutor.execute(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '554fdfe7a3c1617ced65220576d953ae')")
      }

      // Drops every table.
      public override fun b(connection: DbConnection) {
        // Only the five entity tables are dropped; room_master_table stays, and a later a() call
        // rewrites its hash.
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `RingtoneV2`")
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `Suggestion`")
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `CacheModel`")
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `ThemeDownload`")
        SqlExecutor.execute(connection, "DROP TABLE IF EXISTS `pending_request_rings`")
      }

      public override fun f(connection: DbConnection) {
      }

      // Starts change tracking for the opened connection.
      public override fun g(connection: DbConnection) {
        // Tracking must begin only after the connection is fully open, so that observers see
        // changes made through this connection.
        internalInitInvalidationTracker(connection)
      }

      public override fun h(connection: DbConnection) {
      }

      public override fun i(connection: DbConnection) {
        // Full-text sync triggers are removed before migrations run; this schema defines no FTS
        // tables and passes an empty shadow-table map.
        SchemaUtil.dropFtsSyncTriggers(connection)
      }

      // Checks every table in the database against the expected layout.
      public override fun j(connection: DbConnection): RoomOpenDelegate.ValidationResult {
        val _columnsRingtoneV2: MutableMap<String, TableSchema.Column> = LinkedHashMap()
        // The fourth argument is the column's position in the primary key, 1-based; 0 means the
        // column is not part of the key.
        _columnsRingtoneV2.put("id_ring", TableSchema.Column("id_ring", "TEXT", true, 1, null, 1))
        _columnsRingtoneV2.put("name", TableSchema.Column("name", "TEXT", true, 0, null, 1))
        _columnsRingtoneV2.put("url", TableSchema.Column("url", "TEXT", false, 0, null, 1))
        _columnsRingtoneV2.put("path", TableSchema.Column("path", "TEXT", false, 0, null, 1))
        _columnsRingtoneV2.put("is_online", TableSchema.Column("is_online", "INTEGER", true, 0, null, 1))
        _columnsRingtoneV2.put("index", TableSchema.Column("index", "INTEGER", false, 0, null, 1))
        _columnsRingtoneV2.put("is_favorite", TableSchema.Column("is_favorite", "INTEGER", true, 0, null,
            1))
        _columnsRingtoneV2.put("currentPosition", TableSchema.Column("currentPosition", "INTEGER", false, 0, null,
            1))
        _columnsRingtoneV2.put("file", TableSchema.Column("file", "TEXT", false, 0, null, 1))
        _columnsRingtoneV2.put("loadingTime", TableSchema.Column("loadingTime", "INTEGER", false, 0, null,
            1))
        _columnsRingtoneV2.put("isLoading", TableSchema.Column("isLoading", "INTEGER", false, 0, null, 1))
        _columnsRingtoneV2.put("duration", TableSchema.Column("duration", "INTEGER", false, 0, null, 1))
        _columnsRingtoneV2.put("createdDate", TableSchema.Column("createdDate", "INTEGER", false, 0, null,
            1))
        _columnsRingtoneV2.put("hometype", TableSchema.Column("hometype", "TEXT", true, 0, null, 1))
        _columnsRingtoneV2.put("datatype", TableSchema.Column("datatype", "TEXT", false, 0, null, 1))
        _columnsRingtoneV2.put("ringVip", TableSchema.Column("ringVip", "INTEGER", true, 0, null, 1))
        _columnsRingtoneV2.put("hashtagName", TableSchema.Column("hashtagName", "TEXT", true, 0, null, 1))
        val _foreignKeysRingtoneV2: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesRingtoneV2: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoRingtoneV2: TableSchema = TableSchema("RingtoneV2", _columnsRingtoneV2, _foreignKeysRingtoneV2,
            _indicesRingtoneV2)
        val _existingRingtoneV2: TableSchema = TableSchema.read(connection, "RingtoneV2")
        // Equality covers column names, types, nullability, primary-key position, foreign keys and
        // indices, so even a reordered primary key or an added index causes a mismatch.
        if (!_infoRingtoneV2.equals(_existingRingtoneV2)) {
          // Returning on the first mismatch means only one table is reported per failed open;
          // tables after it are not checked until this one matches.
          return RoomOpenDelegate.ValidationResult(false,
              "RingtoneV2(com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone).\n Expected:\n" +
              _infoRingtoneV2 + "\n Found:\n" + _existingRingtoneV2)
        }
        val _columnsSuggestion: MutableMap<String, TableSchema.Column> = LinkedHashMap()
        // This key column is declared nullable because the CREATE statement gives it no NOT NULL,
        // while pending_request_rings.id does; the flag must follow the SQL exactly or validation
        // fails.
        _columnsSuggestion.put("index", TableSchema.Column("index", "INTEGER", false, 1, null, 1))
        _columnsSuggestion.put("id", TableSchema.Column("id", "TEXT", false, 0, null, 1))
        _columnsSuggestion.put("name", TableSchema.Column("name", "TEXT", true, 0, null, 1))
        _columnsSuggestion.put("searchkey", TableSchema.Column("searchkey", "TEXT", true, 0, null, 1))
        _columnsSuggestion.put("type", TableSchema.Column("type", "TEXT", true, 0, null, 1))
        _columnsSuggestion.put("time", TableSchema.Column("time", "INTEGER", false, 0, null, 1))
        _columnsSuggestion.put("ringtoneCount", TableSchema.Column("ringtoneCount", "INTEGER", false, 0, null,
            1))
        val _foreignKeysSuggestion: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesSuggestion: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoSuggestion: TableSchema = TableSchema("Suggestion", _columnsSuggestion, _foreignKeysSuggestion,
            _indicesSuggestion)
        val _existingSuggestion: TableSchema = TableSchema.read(connection, "Suggestion")
        if (!_infoSuggestion.equals(_existingSuggestion)) {
          return RoomOpenDelegate.ValidationResult(false,
              "Suggestion(com.raltavo.entertainment.freeringtone.data.model.Suggestion).\n Expected:\n" +
              _infoSuggestion + "\n Found:\n" + _existingSuggestion)
        }
        val _columnsCacheModel: MutableMap<String, TableSchema.Column> = LinkedHashMap()
        _columnsCacheModel.put("id", TableSchema.Column("id", "TEXT", true, 1, null, 1))
        _columnsCacheModel.put("data", TableSchema.Column("data", "TEXT", true, 0, null, 1))
        _columnsCacheModel.put("last_updated", TableSchema.Column("last_updated", "TEXT", true, 0, null,
            1))
        _columnsCacheModel.put("expired", TableSchema.Column("expired", "TEXT", true, 0, null, 1))
        val _foreignKeysCacheModel: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesCacheModel: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoCacheModel: TableSchema = TableSchema("CacheModel", _columnsCacheModel,
            _foreignKeysCacheModel, _indicesCacheModel)
        val _existingCacheModel: TableSchema = TableSchema.read(connection, "CacheModel")
        if (!_infoCacheModel.equals(_existingCacheModel)) {
          return RoomOpenDelegate.ValidationResult(false,
              "CacheModel(com.raltavo.entertainment.freeringtone.data.db.entity.CacheModel).\n Expected:\n" +
              _infoCacheModel + "\n Found:\n" + _existingCacheModel)
        }
        val _columnsThemeDownload: MutableMap<String, TableSchema.Column> = LinkedHashMap()
        _columnsThemeDownload.put("theme_id", TableSchema.Column("theme_id", "INTEGER", true, 1, null, 1))
        _columnsThemeDownload.put("theme_name", TableSchema.Column("theme_name", "TEXT", true, 0, null,
            1))
        _columnsThemeDownload.put("theme_country", TableSchema.Column("theme_country", "TEXT", true, 0, null,
            1))
        _columnsThemeDownload.put("theme_hashtags", TableSchema.Column("theme_hashtags", "TEXT", true, 0, null,
            1))
        _columnsThemeDownload.put("remote_url", TableSchema.Column("remote_url", "TEXT", true, 0, null, 1))
        _columnsThemeDownload.put("preview_image_url", TableSchema.Column("preview_image_url", "TEXT", true, 0, null,
            1))
        _columnsThemeDownload.put("preview_video_url", TableSchema.Column("preview_video_url", "TEXT", true, 0, null,
            1))
        _columnsThemeDownload.put("local_video_path", TableSchema.Column("local_video_path", "TEXT", true, 0, null,
            1))
        _columnsThemeDownload.put("buttons", TableSchema.Column("buttons", "TEXT", true, 0, null, 1))
        _columnsThemeDownload.put("theme_created_date", TableSchema.Column("theme_created_date", "INTEGER", true,
            0, null, 1))
        _columnsThemeDownload.put("is_vip", TableSchema.Column("is_vip", "INTEGER", true, 0, null, 1))
        _columnsThemeDownload.put("downloaded_at", TableSchema.Column("downloaded_at", "INTEGER", true, 0, null,
            1))
        _columnsThemeDownload.put("is_applied", TableSchema.Column("is_applied", "INTEGER", true, 0, null,
            1))
        val _foreignKeysThemeDownload: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesThemeDownload: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoThemeDownload: TableSchema = TableSchema("ThemeDownload", _columnsThemeDownload,
            _foreignKeysThemeDownload, _indicesThemeDownload)
        val _existingThemeDownload: TableSchema = TableSchema.read(connection, "ThemeDownload")
        if (!_infoThemeDownload.equals(_existingThemeDownload)) {
          return RoomOpenDelegate.ValidationResult(false,
              "ThemeDownload(com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity).\n Expected:\n" +
              _infoThemeDownload + "\n Found:\n" + _existingThemeDownload)
        }
        val _columnsPendingRequestRings: MutableMap<String, TableSchema.Column> = LinkedHashMap()
        // NOT NULL is stated explicitly in this table's CREATE statement, so this column is
        // expected as non-null, unlike Suggestion.index.
        _columnsPendingRequestRings.put("id", TableSchema.Column("id", "INTEGER", true, 1, null, 1))
        _columnsPendingRequestRings.put("requestJson", TableSchema.Column("requestJson", "TEXT", true, 0, null,
            1))
        _columnsPendingRequestRings.put("createdAt", TableSchema.Column("createdAt", "INTEGER", true, 0, null,
            1))
        val _foreignKeysPendingRequestRings: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesPendingRequestRings: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoPendingRequestRings: TableSchema = TableSchema("pending_request_rings",
            _columnsPendingRequestRings, _foreignKeysPendingRequestRings,
            _indicesPendingRequestRings)
        val _existingPendingRequestRings: TableSchema = TableSchema.read(connection, "pending_request_rings")
        if (!_infoPendingRequestRings.equals(_existingPendingRequestRings)) {
          return RoomOpenDelegate.ValidationResult(false,
              "pending_request_rings(com.raltavo.entertainment.freeringtone.data.model.PendingRequestRingEntity).\n Expected:\n" +
              _infoPendingRequestRings + "\n Found:\n" + _existingPendingRequestRings)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because no FTS shadow tables or views exist; adding either requires
    // entries here so that observers of the base table are notified.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // The table names must match the CREATE statements exactly, including case and underscores, or
    // writes to a table will never notify its observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "RingtoneV2", "Suggestion", "CacheModel",
        "ThemeDownload", "pending_request_rings")
  }

  public override fun clearAllTables() {
    // The argument false means no foreign-key handling is needed, which fits because none of these
    // tables declare foreign keys; the list should hold every entity table, and room_master_table
    // is left out on purpose.
    super.performClear(false, "RingtoneV2", "Suggestion", "CacheModel", "ThemeDownload", "pending_request_rings")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each DAO lists the converter classes it needs, and the database checks these against the
    // registered converters at build time, so a DAO that needs a converter fails early if none is
    // provided.
    _typeConvertersMap.put(RingtoneDao::class, RingtoneDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(SuggestionDao::class, SuggestionDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(CacheDao::class, CacheDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ThemeDownloadDao::class, ThemeDownloadDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(PendingRequestDao::class, PendingRequestDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationRule>> {
    // The empty set means no auto-migration needs a spec class; any auto-migration added later
    // that uses a spec must be listed here.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationRule>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationRule>, AutoMigrationRule>): List<DbMigration>
      {
    // No auto-migrations are generated, so moving between versions relies on manual migrations or
    // on the destructive path in b() and a().
    val _autoMigrations: MutableList<DbMigration> = mutableListOf()
    return _autoMigrations
  }

  public override fun ringtoneDao(): RingtoneDao = ringtoneDao.value

  public override fun suggestionDao(): SuggestionDao = suggestionDao.value

  public override fun cacheDao(): CacheDao = cacheDao.value

  public override fun themeDownloadDao(): ThemeDownloadDao = themeDownloadDao.value

  public override fun pendingRequestDao(): PendingRequestDao = pendingRequestDao.value
}
