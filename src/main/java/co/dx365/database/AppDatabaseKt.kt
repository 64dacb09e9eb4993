/*
 * Holds the database name, its schema version and the 6-to-7 migration.
 */
@file:JvmName("AppDatabaseKt")

package co.dx365.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The name and version of AppDatabase.
 */
internal const val DB_NAME = "dx365_database"
internal const val DB_VERSION = 7

val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows take the default, so the NOT NULL column is valid for them.
        database.execSQL(
            "ALTER TABLE MeasurementInfo " +
                    "ADD COLUMN deviceName TEXT NOT NULL DEFAULT 'Igloo'"
        )
    }
}
