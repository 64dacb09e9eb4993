/*
 * Declares Room access to the Results table, where rows are read and deleted by measurementId.
 */
package co.dx365.database.dao.measurement

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import co.dx365.database.entity.ResultEntity

/**
 * Interface for database access on Result related operations.
 */
@Dao
interface ResultsDao {

    @Query("SELECT * FROM Results WHERE measurementId = :measurementId")
    suspend fun getMeasurementResults(measurementId: String): List<ResultEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(result: ResultEntity)

    /**
     * Each row whose key conflicts with an existing row replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(results: List<ResultEntity>)

    /**
     * Returns how many result rows were removed; 0 if the measurement had none.
     */
    @Query("DELETE FROM Results WHERE measurementId = :measurementId")
    suspend fun delete(measurementId: String): Int
}
