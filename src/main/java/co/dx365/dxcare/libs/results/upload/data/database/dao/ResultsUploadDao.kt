/*
 * Stores result rows, reads them back in batches capped by limit, counts them and deletes them one
 * at a time by generated id.
 */
package co.dx365.dxcare.libs.results.upload.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import co.dx365.dxcare.libs.results.upload.data.database.entity.RESULTS_UPLOAD_TABLE
import co.dx365.dxcare.libs.results.upload.data.database.entity.ResultEntity

@Dao
interface ResultsUploadDao {
    @Insert  suspend fun saveResult(entity: ResultEntity)

    /**
     * There is no ORDER BY, so SQLite decides which rows fill a batch; a limit of 0 returns an
     * empty list.
     */
    @Query("SELECT * FROM $RESULTS_UPLOAD_TABLE LIMIT :limit")
    suspend fun getResultsUpload(limit: Int): List<ResultEntity>

    @Query("SELECT count(*) FROM $RESULTS_UPLOAD_TABLE")
    suspend fun resultsUploadCount(): Int

    @Query("DELETE FROM $RESULTS_UPLOAD_TABLE WHERE id =:id")
    suspend fun deleteResult(id: Long)
}
