/*
 * Provides one process-wide Room database for subscription records through getDatabase, which
 * builds it lazily from the application context and hands out its SubscriptionStore DAO. The
 * builder registers three migrations that chain schema versions 4 through 7. Each migration adds
 * columns to the subscriptions table with defaults, so existing rows stay valid. Each migration
 * catches SQLiteException and only logs it.
 */
package com.tp.inappbilling.room

import android.content.Context
import android.database.sqlite.SQLiteException
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.subscription.db.SubscriptionStore

abstract class BillingDatabase: RoomDatabase() {
    abstract fun subscriptionDao(): SubscriptionStore

    companion object {
        @Volatile
        private var instance: BillingDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the database is built, and
         * the second check inside synchronized stops two threads from building separate instances.
         */
        fun getDatabase(context: Context): BillingDatabase =
            instance ?: synchronized(this) {
                instance ?: buildDatabase(context.applicationContext).also { instance = it }
            }

        /**
         * A database at version 4 upgrades by running 4→5, 5→6, then 6→7 in sequence, so each
         * migration can rely on the columns added by the one before it.
         */
        private fun buildDatabase(appContext: Context) =
            Room.databaseBuilder(appContext, BillingDatabase::class.java, databaseName)
                .addMigrations(migration4To5)
                .addMigrations(migration5To6)
                .addMigrations(migration6To7)
                .build()

        private val databaseName = "subscriptions-db"
        private val migration4To5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // SQLite only allows adding a NOT NULL column when a non-null DEFAULT is
                    // given, and that default fills the column in every existing row.
                    database.execSQL("ALTER TABLE `subscriptions` ADD COLUMN `cancelReason` TEXT NOT NULL DEFAULT '' ")
                } catch (exception: SQLiteException) {
                    Log.e("BillingDatabase", "Altering Subscriptions " + exception.message)
                }
            }
        }
        private val migration5To6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("ALTER TABLE `subscriptions` ADD COLUMN `startTimeMillis` INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE `subscriptions` ADD COLUMN `orderId` TEXT NOT NULL DEFAULT '' ")
                } catch (exception: SQLiteException) {
                    Log.e("BillingDatabase", "Altering Subscriptions " + exception.message)
                }
            }
        }
        private val migration6To7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("ALTER TABLE `subscriptions` ADD COLUMN `status` INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE `subscriptions` ADD COLUMN `message` TEXT NOT NULL DEFAULT '' ")
                } catch (exception: SQLiteException) {
                    Log.e("BillingDatabase", "Altering Subscriptions " + exception.message)
                }
            }
        }
    }
}
