/*
 * Builds the Room database for five tables (RingtoneV2, Suggestion, CacheModel, ThemeDownload,
 * pending_request_rings) and hands out one data-access object per table group. Room opens the
 * database through the delegate from createOpenDelegate(): a fresh file gets createAllTables() and
 * onCreate(); an older file runs onPreMigrate(), the migrations, onValidateSchema() and
 * onPostMigrate(); onOpen() runs in both cases. The table names appear again in the invalidation
 * tracker, in clearAllTables() and in the validation layouts, so renaming or adding a table means
 * changing every one of those lists together. The DAOs are built lazily around this database
 * instance and shared by later calls.
 */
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

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate

import kotlin.reflect.KClass

/**
 * Holds no database state of its own beyond the lazily built DAOs; connections, transactions and
 * the tracker come from the AppDatabase/Room base class through the overrides below.
 */
class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to ringtoneDao() still build
   * exactly one RingtoneDaoImpl per database instance; the same holds for the four DAO fields
   * below.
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

  /**
   * Room calls this once while setting up the database; the returned delegate decides between
   * create, migrate and validate when a connection is opened.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 15 is the schema version compared with the file's stored version to choose create or
    // migrate. The first hash is the identity written into room_master_table by createAllTables(),
    // and Room checks the stored value against these hashes on open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(15,
        "554fdfe7a3c1617ced65220576d953ae", "5cdd4718928d62b51582e32821ffcc97") {
      // Creates every table and stores the schema identity hash.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column names and types here must match the expected layout checked in onValidateSchema(); any
        // difference makes validation fail on open, so a change to one side needs the same change
        // on the other, plus a bumped version and a migration.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RingtoneV2` (`id_ring` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `path` TEXT, `is_online` INTEGER NOT NULL, `index` INTEGER, `is_favorite` INTEGER NOT NULL, `currentPosition` INTEGER, `file` TEXT, `loadingTime` INTEGER, `isLoading` INTEGER, `duration` INTEGER, `createdDate` INTEGER, `hometype` TEXT NOT NULL, `datatype` TEXT, `ringVip` INTEGER NOT NULL, `hashtagName` TEXT NOT NULL, PRIMARY KEY(`id_ring`))")
        // `index` is a SQL keyword, so the backticks are required; the key column has no NOT NULL,
        // which is why its validation entry below marks it nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Suggestion` (`index` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `name` TEXT NOT NULL, `searchkey` TEXT NOT NULL, `type` TEXT NOT NULL, `time` INTEGER, `ringtoneCount` INTEGER)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CacheModel` (`id` TEXT NOT NULL, `data` TEXT NOT NULL, `last_updated` TEXT NOT NULL, `expired` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ThemeDownload` (`theme_id` INTEGER NOT NULL, `theme_name` TEXT NOT NULL, `theme_country` TEXT NOT NULL, `theme_hashtags` TEXT NOT NULL, `remote_url` TEXT NOT NULL, `preview_image_url` TEXT NOT NULL, `preview_video_url` TEXT NOT NULL, `local_video_path` TEXT NOT NULL, `buttons` TEXT NOT NULL, `theme_created_date` INTEGER NOT NULL, `is_vip` INTEGER NOT NULL, `downloaded_at` INTEGER NOT NULL, `is_applied` INTEGER NOT NULL, PRIMARY KEY(`theme_id`))")
        // Unlike Suggestion, this AUTOINCREMENT key is declared NOT NULL, and onValidateSchema()
        // expects notNull true for it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_request_rings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requestJson` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // The metadata table is created alongside the entity tables so the identity hash can be
        // read back on later opens.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with a fixed id keeps a single hash row, so re-running creation after
        // dropAllTables() overwrites the hash instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '554fdfe7a3c1617ced65220576d953ae')")
      }

      // Drops every table.
      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the five entity tables are dropped; room_master_table stays, and a later createAllTables() call
        // rewrites its hash.
        connection.execSQL("DROP TABLE IF EXISTS `RingtoneV2`")
        connection.execSQL("DROP TABLE IF EXISTS `Suggestion`")
        connection.execSQL("DROP TABLE IF EXISTS `CacheModel`")
        connection.execSQL("DROP TABLE IF EXISTS `ThemeDownload`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_request_rings`")
      }

      // Nothing is seeded on first creation; the tables start empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts change tracking for the opened connection.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // No follow-up work after migrations.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes Room's full-text sync triggers before migrations run so that table changes are
        // not blocked by them.
        dropFtsSyncTriggers(connection)
      }

      // Checks every table in the database against the expected layout.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // A LinkedHashMap keeps the columns in declaration order, which makes the Expected text in
        // a failure message follow the CREATE statement.
        val _columnsRingtoneV2: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Arguments are name, affinity, notNull, primary-key position, default value and origin;
        // id_ring is TEXT, NOT NULL and position 1, matching PRIMARY KEY(`id_ring`), while
        // ordinary columns use position 0.
        _columnsRingtoneV2.put("id_ring", TableInfo.Column("id_ring", "TEXT", true, 1, null, 1))
        _columnsRingtoneV2.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsRingtoneV2.put("url", TableInfo.Column("url", "TEXT", false, 0, null, 1))
        _columnsRingtoneV2.put("path", TableInfo.Column("path", "TEXT", false, 0, null, 1))
        _columnsRingtoneV2.put("is_online", TableInfo.Column("is_online", "INTEGER", true, 0, null, 1))
        // Nullable here because the CREATE statement gives `index` no NOT NULL; an existing table
        // with NOT NULL on it would fail the comparison.
        _columnsRingtoneV2.put("index", TableInfo.Column("index", "INTEGER", false, 0, null, 1))
        _columnsRingtoneV2.put("is_favorite", TableInfo.Column("is_favorite", "INTEGER", true, 0, null,
            1))
        _columnsRingtoneV2.put("currentPosition", TableInfo.Column("currentPosition", "INTEGER", false, 0, null,
            1))
        _columnsRingtoneV2.put("file", TableInfo.Column("file", "TEXT", false, 0, null, 1))
        _columnsRingtoneV2.put("loadingTime", TableInfo.Column("loadingTime", "INTEGER", false, 0, null,
            1))
        _columnsRingtoneV2.put("isLoading", TableInfo.Column("isLoading", "INTEGER", false, 0, null, 1))
        _columnsRingtoneV2.put("duration", TableInfo.Column("duration", "INTEGER", false, 0, null, 1))
        _columnsRingtoneV2.put("createdDate", TableInfo.Column("createdDate", "INTEGER", false, 0, null,
            1))
        _columnsRingtoneV2.put("hometype", TableInfo.Column("hometype", "TEXT", true, 0, null, 1))
        _columnsRingtoneV2.put("datatype", TableInfo.Column("datatype", "TEXT", false, 0, null, 1))
        _columnsRingtoneV2.put("ringVip", TableInfo.Column("ringVip", "INTEGER", true, 0, null, 1))
        _columnsRingtoneV2.put("hashtagName", TableInfo.Column("hashtagName", "TEXT", true, 0, null, 1))
        // Empty sets state that the expected layout declares no foreign keys or indices for this
        // table.
        val _foreignKeysRingtoneV2: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRingtoneV2: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRingtoneV2: TableInfo = TableInfo("RingtoneV2", _columnsRingtoneV2, _foreignKeysRingtoneV2,
            _indicesRingtoneV2)
        // Reads the live table's columns, keys and indices from the connection so they can be
        // compared field by field with the expected layout.
        val _existingRingtoneV2: TableInfo = TableInfo.read(connection, "RingtoneV2")
        // Validation stops at the first mismatching table, so a failure message names only that
        // table even if later tables differ too.
        if (!_infoRingtoneV2.equals(_existingRingtoneV2)) {
          return RoomOpenDelegate.ValidationResult(false,
              "RingtoneV2(com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone).\n Expected:\n" +
              _infoRingtoneV2 + "\n Found:\n" + _existingRingtoneV2)
        }
        val _columnsSuggestion: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // notNull false with key position 1 follows from `index` INTEGER PRIMARY KEY AUTOINCREMENT
        // carrying no NOT NULL in createAllTables().
        _columnsSuggestion.put("index", TableInfo.Column("index", "INTEGER", false, 1, null, 1))
        _columnsSuggestion.put("id", TableInfo.Column("id", "TEXT", false, 0, null, 1))
        _columnsSuggestion.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsSuggestion.put("searchkey", TableInfo.Column("searchkey", "TEXT", true, 0, null, 1))
        _columnsSuggestion.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsSuggestion.put("time", TableInfo.Column("time", "INTEGER", false, 0, null, 1))
        _columnsSuggestion.put("ringtoneCount", TableInfo.Column("ringtoneCount", "INTEGER", false, 0, null,
            1))
        val _foreignKeysSuggestion: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSuggestion: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSuggestion: TableInfo = TableInfo("Suggestion", _columnsSuggestion, _foreignKeysSuggestion,
            _indicesSuggestion)
        val _existingSuggestion: TableInfo = TableInfo.read(connection, "Suggestion")
        if (!_infoSuggestion.equals(_existingSuggestion)) {
          return RoomOpenDelegate.ValidationResult(false,
              "Suggestion(com.raltavo.entertainment.freeringtone.data.model.Suggestion).\n Expected:\n" +
              _infoSuggestion + "\n Found:\n" + _existingSuggestion)
        }
        val _columnsCacheModel: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCacheModel.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsCacheModel.put("data", TableInfo.Column("data", "TEXT", true, 0, null, 1))
        _columnsCacheModel.put("last_updated", TableInfo.Column("last_updated", "TEXT", true, 0, null,
            1))
        _columnsCacheModel.put("expired", TableInfo.Column("expired", "TEXT", true, 0, null, 1))
        val _foreignKeysCacheModel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCacheModel: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCacheModel: TableInfo = TableInfo("CacheModel", _columnsCacheModel,
            _foreignKeysCacheModel, _indicesCacheModel)
        val _existingCacheModel: TableInfo = TableInfo.read(connection, "CacheModel")
        if (!_infoCacheModel.equals(_existingCacheModel)) {
          return RoomOpenDelegate.ValidationResult(false,
              "CacheModel(com.raltavo.entertainment.freeringtone.data.db.entity.CacheModel).\n Expected:\n" +
              _infoCacheModel + "\n Found:\n" + _existingCacheModel)
        }
        val _columnsThemeDownload: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // INTEGER key at position 1, matching PRIMARY KEY(`theme_id`); every ThemeDownload column
        // is NOT NULL, so each entry here passes true.
        _columnsThemeDownload.put("theme_id", TableInfo.Column("theme_id", "INTEGER", true, 1, null, 1))
        _columnsThemeDownload.put("theme_name", TableInfo.Column("theme_name", "TEXT", true, 0, null,
            1))
        _columnsThemeDownload.put("theme_country", TableInfo.Column("theme_country", "TEXT", true, 0, null,
            1))
        _columnsThemeDownload.put("theme_hashtags", TableInfo.Column("theme_hashtags", "TEXT", true, 0, null,
            1))
        _columnsThemeDownload.put("remote_url", TableInfo.Column("remote_url", "TEXT", true, 0, null, 1))
        _columnsThemeDownload.put("preview_image_url", TableInfo.Column("preview_image_url", "TEXT", true, 0, null,
            1))
        _columnsThemeDownload.put("preview_video_url", TableInfo.Column("preview_video_url", "TEXT", true, 0, null,
            1))
        _columnsThemeDownload.put("local_video_path", TableInfo.Column("local_video_path", "TEXT", true, 0, null,
            1))
        _columnsThemeDownload.put("buttons", TableInfo.Column("buttons", "TEXT", true, 0, null, 1))
        _columnsThemeDownload.put("theme_created_date", TableInfo.Column("theme_created_date", "INTEGER", true,
            0, null, 1))
        _columnsThemeDownload.put("is_vip", TableInfo.Column("is_vip", "INTEGER", true, 0, null, 1))
        _columnsThemeDownload.put("downloaded_at", TableInfo.Column("downloaded_at", "INTEGER", true, 0, null,
            1))
        _columnsThemeDownload.put("is_applied", TableInfo.Column("is_applied", "INTEGER", true, 0, null,
            1))
        val _foreignKeysThemeDownload: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesThemeDownload: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoThemeDownload: TableInfo = TableInfo("ThemeDownload", _columnsThemeDownload,
            _foreignKeysThemeDownload, _indicesThemeDownload)
        val _existingThemeDownload: TableInfo = TableInfo.read(connection, "ThemeDownload")
        if (!_infoThemeDownload.equals(_existingThemeDownload)) {
          return RoomOpenDelegate.ValidationResult(false,
              "ThemeDownload(com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity).\n Expected:\n" +
              _infoThemeDownload + "\n Found:\n" + _existingThemeDownload)
        }
        val _columnsPendingRequestRings: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // notNull true here, unlike Suggestion's key, because pending_request_rings declares its
        // id NOT NULL.
        _columnsPendingRequestRings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsPendingRequestRings.put("requestJson", TableInfo.Column("requestJson", "TEXT", true, 0, null,
            1))
        _columnsPendingRequestRings.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            1))
        val _foreignKeysPendingRequestRings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPendingRequestRings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPendingRequestRings: TableInfo = TableInfo("pending_request_rings",
            _columnsPendingRequestRings, _foreignKeysPendingRequestRings,
            _indicesPendingRequestRings)
        val _existingPendingRequestRings: TableInfo = TableInfo.read(connection, "pending_request_rings")
        if (!_infoPendingRequestRings.equals(_existingPendingRequestRings)) {
          return RoomOpenDelegate.ValidationResult(false,
              "pending_request_rings(com.raltavo.entertainment.freeringtone.data.model.PendingRequestRingEntity).\n Expected:\n" +
              _infoPendingRequestRings + "\n Found:\n" + _existingPendingRequestRings)
        }
        // Reached only after all five tables matched; any difference in a column's name, type,
        // nullability or key position returns false earlier.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The tracker lets observers learn which of the listed tables changed after a write.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty: no full-text shadow tables and no views map onto the tracked tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "RingtoneV2", "Suggestion", "CacheModel",
        "ThemeDownload", "pending_request_rings")
  }

  public override fun clearAllTables() {
    // Deletes rows from the five tables while keeping their structure; the false flag fits the
    // absence of foreign keys in every validated layout.
    super.performClear(false, "RingtoneV2", "Suggestion", "CacheModel", "ThemeDownload", "pending_request_rings")
  }

  /**
   * Pairs each DAO interface with the class list reported by its implementation; Room checks this
   * map against the converters supplied to the database builder.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each DAO draws its list from a different static method on its implementation, so adding a
    // DAO means adding its own entry here.
    _typeConvertersMap.put(RingtoneDao::class, RingtoneDaoImpl.getSupportedClasses())
    _typeConvertersMap.put(SuggestionDao::class, SuggestionDaoImpl.getRequiredTypeConverters())
    _typeConvertersMap.put(CacheDao::class, CacheDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ThemeDownloadDao::class, ThemeDownloadDaoImpl.getRequiredTypeConverters())
    _typeConvertersMap.put(PendingRequestDao::class, PendingRequestDaoImpl.getDependencies())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set because no auto-migration specs are declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration>
      {
    // No auto-migrations are generated, so moving between versions relies on manual migrations or
    // on the destructive path in dropAllTables() and createAllTables().
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the same RingtoneDaoImpl, built on the first call; the other four accessors
   * below behave the same way for their own DAO.
   */
  public override fun ringtoneDao(): RingtoneDao = ringtoneDao.value

  public override fun suggestionDao(): SuggestionDao = suggestionDao.value

  public override fun cacheDao(): CacheDao = cacheDao.value

  public override fun themeDownloadDao(): ThemeDownloadDao = themeDownloadDao.value

  public override fun pendingRequestDao(): PendingRequestDao = pendingRequestDao.value
}
