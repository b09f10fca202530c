package com.moloco.sdk.internal.error.crash.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Room's implementation of [CrashReportDb] (version 1): the "crash_reports" table with the columns
 * [CrashReportDaoImpl] reads and writes, and the unique event-id index its INSERT OR IGNORE relies on.
 */
internal class CrashReportDb_Impl : CrashReportDb() {
  /**
   * lazy is synchronized by default, so concurrent first calls to crashReportDao() still build a
   * single DAO that all callers share.
   */
  private val crashReportDao: Lazy<CrashReportDao> = lazy { CrashReportDaoImpl(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1, with IDENTITY_HASH as both identity and legacy hash; Room checks it against the
    // hash stored in the database.
    return object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `crash_reports` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` TEXT NOT NULL, `report_json` TEXT NOT NULL, `crash_app_version` TEXT NOT NULL, `reporting_url` TEXT NOT NULL, `crash_timestamp_ms` INTEGER NOT NULL, `attempt_count` INTEGER NOT NULL, `not_before_ms` INTEGER NOT NULL, `created_at_ms` INTEGER NOT NULL)")
        // The unique index makes a second report with the same event_id a conflict, which INSERT
        // OR IGNORE turns into a skipped row.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_crash_reports_event_id` ON `crash_reports` (`event_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Room reads the stored hash back from this row on open and compares it with
        // IDENTITY_HASH.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // SQLite drops the event_id index together with its table.
        connection.execSQL("DROP TABLE IF EXISTS `crash_reports`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Without this, changes to crash_reports are not reported to the invalidation tracker's
        // observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val columns = LinkedHashMap<String, TableInfo.Column>()
        fun column(name: String, type: String, primaryKey: Int = 0) {
          // Every column is NOT NULL with no default, matching the CREATE TABLE above; any
          // difference fails validation.
          columns[name] = TableInfo.Column(name, type, true, primaryKey, null, TableInfo.CREATED_FROM_ENTITY)
        }
        // primaryKey is the column's position in the key: 1 for id, the only key column, 0 for the
        // rest.
        column("id", "INTEGER", 1)
        listOf("event_id", "report_json", "crash_app_version", "reporting_url").forEach { column(it, "TEXT") }
        listOf("crash_timestamp_ms", "attempt_count", "not_before_ms", "created_at_ms").forEach { column(it, "INTEGER") }
        // Unique and ascending on event_id, as created above; no foreign keys are expected.
        val indices = mutableSetOf(TableInfo.Index("index_crash_reports_event_id", true, listOf("event_id"), listOf("ASC")))
        val expected = TableInfo("crash_reports", columns, mutableSetOf(), indices)
        val existing = TableInfo.read(connection, "crash_reports")
        // Any mismatch, including a missing table, which reads back with no columns, fails with
        // both descriptions in the message.
        if (expected != existing) {
          return RoomOpenDelegate.ValidationResult(false,
              "crash_reports(com.moloco.sdk.internal.error.crash.data.local.CrashReportEntity).\n Expected:\n$expected\n Found:\n$existing")
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
  }

  /**
   * crash_reports is the only observed table; no shadow tables or views map onto it.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker =
    InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "crash_reports")

  public override fun clearAllTables() {
    // false tells Room the table has no foreign keys, so none have to be turned off while
    // clearing.
    super.performClear(false, "crash_reports")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
    mapOf(CrashReportDao::class to CrashReportDaoImpl.getRequiredConverters().map { it.kotlin })

  /**
   * No auto-migrations: at version 1 there is nothing to migrate from.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

  public override fun createAutoMigrations(
    autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
  ): List<Migration> = emptyList()

  public override fun crashReportDao(): CrashReportDao = crashReportDao.value

  private companion object {
    /**
     * Written into room_master_table on creation and compared on every open; it has to change
     * together with the schema.
     */
    const val IDENTITY_HASH = "3f8a61c2d94e0b7a5c1d2e3f4a5b6c7d"
  }
}
