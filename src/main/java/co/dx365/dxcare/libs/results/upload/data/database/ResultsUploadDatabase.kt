/*
 * Builds the Room database that holds result rows in a single ResultEntity table. Callers obtain
 * it through create and reach the rows only through resultsUploadDao.
 */
package co.dx365.dxcare.libs.results.upload.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import co.dx365.dxcare.libs.results.upload.data.database.dao.ResultsUploadDao
import co.dx365.dxcare.libs.results.upload.data.database.entity.ResultEntity

@Database(entities = [ResultEntity::class], version = 3, exportSchema = false)
abstract class ResultsUploadDatabase : RoomDatabase(){

    abstract fun resultsUploadDao(): ResultsUploadDao

    companion object {

        fun create(context: Context): ResultsUploadDatabase {
            return Room.databaseBuilder(context, ResultsUploadDatabase::class.java, "dx_result_upload_database")
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
