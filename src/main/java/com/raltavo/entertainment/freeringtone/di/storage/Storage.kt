/*
 * Defines Room schema migrations, each a Migration object that carries its start version, its end
 * version and the SQL that converts the tables. Room picks the chain of these whose versions lead
 * from the installed database to the declared version and runs migrate on each step in order.
 */
package com.raltavo.entertainment.freeringtone.di.storage

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Storage {
    val migrationFrom1To2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite only allows adding a NOT NULL column when a default is given, so existing
            // Wallpaper and Ringtone rows get 0.
            database.execSQL("ALTER TABLE `Wallpaper` ADD COLUMN `hasShared` INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE `Ringtone` ADD COLUMN `hasShared` INTEGER NOT NULL DEFAULT 0")
        }
    }
    val migrationFrom2To3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
           // Any exception from the statement is caught and discarded, so migrate returns
           // normally; the migrations below follow the same pattern.
           try {
               database.execSQL("ALTER TABLE `Wallpaper` ADD COLUMN `screenRatio` INTEGER NOT NULL DEFAULT 0")
           }catch (e: Exception){
           }
        }
    }
    val migrationFrom3To4: Migration = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
           try {
               database.execSQL("ALTER TABLE `Wallpaper` ADD COLUMN `contentType` TEXT")
           }catch (e: Exception){
           }
        }
    }
    val migrationFrom5To6: Migration = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                // Creates ringtone_special with id as the text primary key; url is the only column
                // that may be null.
                database.execSQL(
                    "CREATE TABLE `ringtone_special` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `home_type` TEXT NOT NULL, `online` INTEGER NOT NULL, `is_global` INTEGER NOT NULL, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                )
            } catch (e: Exception) {
            }
        }
    }
    val migrationFrom6To7: Migration = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                // The default is the text '0' rather than an integer, because the column is
                // declared TEXT.
                database.execSQL("ALTER TABLE `Ringtone` ADD COLUMN `isVip` TEXT NOT NULL DEFAULT '0'")
            } catch (e: Exception) {
            }
        }
    }
	
	val migrationFrom7To8: Migration = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                // The filePath column is nullable with no default, so existing Ringtone rows get
                // NULL.
                database.execSQL("ALTER TABLE `Ringtone` ADD COLUMN `filePath` TEXT")
            } catch (e: Exception) {
            }
        }
    }
    val migrationFrom8To9: Migration = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("ALTER TABLE `ringtone_special` ADD COLUMN `isVip` TEXT NOT NULL DEFAULT \'0\'")
            } catch (e: Exception) {
            }
        }
    }

}
