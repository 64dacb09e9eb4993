/*
 * Suspend access to the log table for counting, inserting, reading a limited batch and deleting by
 * id.
 */
package co.dx365.dxcare.libs.logs.dx.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import co.dx365.dxcare.libs.logs.dx.data.database.entity.LOGS_TABLE
import co.dx365.dxcare.libs.logs.dx.data.database.entity.LogEntity

@Dao
internal interface LogsDao {

    @Query("SELECT COUNT(*) FROM $LOGS_TABLE")
    suspend fun logsCount(): Int

    /**
     * A null id makes Room generate a new key; an existing id is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveLog(logEntity: LogEntity)

    /**
     * With no ORDER BY, which rows are returned is unspecified.
     */
    @Query("SELECT * FROM $LOGS_TABLE LIMIT :limit")
    suspend fun getLogs(limit: Int): List<LogEntity>

    @Query("DELETE FROM $LOGS_TABLE WHERE id = :id")
    suspend fun deleteLog(id: Long)
}
