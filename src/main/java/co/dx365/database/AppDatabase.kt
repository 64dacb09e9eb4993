/*
 * Defines the Room database over the measurement-info, result and device tables and hands out a
 * lazily built instance through get, from which callers take the three DAOs.
 */
package co.dx365.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import co.dx365.database.dao.devices.DeviceDao
import co.dx365.database.dao.measurement.MeasurementInfoDao
import co.dx365.database.dao.measurement.ResultsDao
import co.dx365.database.entity.DeviceEntity
import co.dx365.database.entity.MeasurementInfoEntity
import co.dx365.database.entity.ResultEntity

@Database(
    entities = [MeasurementInfoEntity::class, ResultEntity::class, DeviceEntity::class],
    version = DB_VERSION,
    exportSchema = false
)
@TypeConverters(value = [DateConverters::class])
abstract class AppDatabase : RoomDatabase() {
    abstract fun measurementInfoDao(): MeasurementInfoDao

    abstract fun resultsDao(): ResultsDao

    abstract fun deviceDao(): DeviceDao

    companion object {

        private var instance: AppDatabase? = null

        fun get(context: Context): AppDatabase {

            // Returns the cached instance when it is set; otherwise builds the database while
            // holding the class lock and caches it for later calls.
            return instance ?: synchronized(AppDatabase::class) {
                // Version 6 databases upgrade through MIGRATION_6_7; any other version without a
                // migration path is dropped and recreated by the destructive fallback, losing its
                // rows.
                Room.databaseBuilder(
                    context,
                    AppDatabase::class.java,
                    DB_NAME
                )
                    .addMigrations(MIGRATION_6_7)
                    .fallbackToDestructiveMigration()
                    .build().also {
                        instance = it
                    }
            }
        }
    }

}
