package com.tp.inappbilling.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.subscription.db.SubscriptionDao
import app.subscription.db.SubscriptionStore
import kotlin.reflect.KClass

/**
 * Room's implementation of [BillingDatabase] (version 7): the "subscriptions" table that
 * [SubscriptionDao] reads and writes, with the columns the migrations 4 to 7 add.
 */
class BillingDatabase_Impl : BillingDatabase() {
  /**
   * Lazy, so there is one DAO per database instance, created on first use.
   */
  private val subscriptionDao: Lazy<SubscriptionStore> = lazy { SubscriptionDao(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 7. The identity hash is written to room_master_table on creation and compared on
    // open, so both copies have to match the schema below.
    return object : RoomOpenDelegate(7, IDENTITY_HASH, IDENTITY_HASH) {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Any change to this statement has to be matched in onValidateSchema and in IDENTITY_HASH,
        // or opening an existing database fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subscriptionStatusJson` TEXT, `isLocalPurchase` INTEGER NOT NULL, `email` TEXT, `sku` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `willRenew` INTEGER NOT NULL, `activeUntilMillisec` INTEGER NOT NULL, `isFreeTrial` INTEGER NOT NULL, `isGracePeriod` INTEGER NOT NULL, `isAccountHold` INTEGER NOT NULL, `isPaused` INTEGER NOT NULL, `autoResumeTimeMillis` INTEGER NOT NULL, `cancelReason` TEXT NOT NULL DEFAULT '', `startTimeMillis` INTEGER NOT NULL DEFAULT 0, `orderId` TEXT NOT NULL DEFAULT '', `message` TEXT NOT NULL DEFAULT '', `status` INTEGER NOT NULL DEFAULT 0)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Room reads the hash from the fixed row 42. INSERT OR REPLACE keeps that one row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the entity table is dropped; room_master_table stays.
        connection.execSQL("DROP TABLE IF EXISTS `subscriptions`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Needed on every open so that writes to subscriptions reach the invalidation tracker's
        // observers.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before the migrations.
        dropFtsSyncTriggers(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val columns = LinkedHashMap<String, TableInfo.Column>()
        fun column(name: String, type: String, notNull: Boolean, primaryKey: Int = 0) {
          // Columns are compared by name, type, nullability and primary-key position.
          columns[name] = TableInfo.Column(name, type, notNull, primaryKey, null, TableInfo.CREATED_FROM_ENTITY)
        }
        // Position 1: primaryKey is the table's only primary-key column.
        column("primaryKey", "INTEGER", true, 1)
        column("subscriptionStatusJson", "TEXT", false)
        column("isLocalPurchase", "INTEGER", true)
        column("email", "TEXT", false)
        column("sku", "TEXT", false)
        column("purchaseToken", "TEXT", false)
        listOf("isEntitlementActive", "willRenew", "activeUntilMillisec", "isFreeTrial", "isGracePeriod",
            "isAccountHold", "isPaused", "autoResumeTimeMillis").forEach { column(it, "INTEGER", true) }
        column("cancelReason", "TEXT", true)
        column("startTimeMillis", "INTEGER", true)
        column("orderId", "TEXT", true)
        column("message", "TEXT", true)
        column("status", "INTEGER", true)
        // Empty foreign-key and index sets, so a table carrying either fails validation.
        val expected = TableInfo("subscriptions", columns, mutableSetOf(), mutableSetOf())
        val existing = TableInfo.read(connection, "subscriptions")
        // A mismatch fails validation, with the expected and found layouts in the message.
        if (expected != existing) {
          return RoomOpenDelegate.ValidationResult(false,
              "subscriptions(app.account.SubscriptionStatus).\n Expected:\n$expected\n Found:\n$existing")
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
  }

  /**
   * Only subscriptions is tracked. There are no views or shadow tables to map.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker =
    InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "subscriptions")

  public override fun clearAllTables() {
    // false: the table has no foreign keys, so none need handling during the clear.
    super.performClear(false, "subscriptions")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
    mapOf(SubscriptionStore::class to SubscriptionDao.getRequiredConverters().map { it.kotlin })

  /**
   * There are no auto-migrations, so upgrades to version 7 rely on the migrations given to the
   * builder.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

  public override fun createAutoMigrations(
    autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
  ): List<Migration> = emptyList()

  public override fun subscriptionDao(): SubscriptionStore = subscriptionDao.value

  private companion object {
    /**
     * Has to change with any schema change. Otherwise an older database with the same hash is
     * opened against the wrong layout.
     */
    const val IDENTITY_HASH = "7c1e2b0f4d5a6e8b9c0d1e2f3a4b5c6d"
  }
}
