/*
 * Declares Room queries over MeasurementInfo: a live list, two one-shot filtered lists, an upsert
 * and a delete by id.
 */
package co.dx365.database.dao.measurement

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import co.dx365.database.entity.MeasurementInfoEntity

import kotlinx.coroutines.flow.Flow

/**
 * Interface for database access on MeasurementInfo related operations.
 */
@Dao
interface MeasurementInfoDao {

    /**
     * The Flow emits again after every change to MeasurementInfo, newest first.
     */
    @Query("SELECT * FROM MeasurementInfo ORDER BY timeStamp DESC")
    fun getMeasurementInfoList(): Flow<List<MeasurementInfoEntity>>

    /**
     * BETWEEN includes both ends, so 100 to 200 keeps timestamps 100 and 200, and from above to
     * yields nothing; not suspend, so it blocks its caller.
     */
    @Query("SELECT * FROM MeasurementInfo WHERE timeStamp BETWEEN :fromTimestamp AND :toTimestamp ORDER BY timeStamp DESC")
    fun getMeasurementInfoList(fromTimestamp: Long, toTimestamp: Long): List<MeasurementInfoEntity>

    /**
     * Both ids must match; rows come oldest first.
     */
    @Query("SELECT * FROM MeasurementInfo WHERE labTestRequestId = :labTestRequestId AND patientId = :patientId ORDER BY timeStamp ASC")
    fun getMeasurementInfoList(labTestRequestId: String, patientId: String): List<MeasurementInfoEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(measurementInfoEntity: MeasurementInfoEntity)

    /**
     * Returns the number of rows removed, 0 when the id is absent.
     */
    @Query("DELETE FROM MeasurementInfo WHERE id= :id")
    suspend fun delete(id: String): Int
}
