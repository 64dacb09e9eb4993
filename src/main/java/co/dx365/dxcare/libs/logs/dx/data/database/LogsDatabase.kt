/*
 * Room database over the single log table; create opens the named file and exposes the DAO through
 * logsDao.
 */
package co.dx365.dxcare.libs.logs.dx.data.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import co.dx365.dxcare.libs.logs.dx.data.database.dao.LogsDao
import co.dx365.dxcare.libs.logs.dx.data.database.entity.LogEntity

@Database(
    entities = [
        LogEntity::class
    ],
    version = DB_VERSION,
    exportSchema = true,
)
internal abstract class LogsDatabase : RoomDatabase() {

    abstract fun logsDao(): LogsDao

    companion object {
        /**
         * A schema version change with no migration drops and recreates the tables, losing stored
         * logs.
         */
        fun create(context: Context) = Room
            .databaseBuilder(context, LogsDatabase::class.java, DB_NAME)
            .fallbackToDestructiveMigration()
            .build()
    }
}
