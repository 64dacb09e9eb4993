/*
 * Declares Room queries over the Device table: an observable list, plus suspend lookup, upsert and
 * delete calls.
 */
package co.dx365.database.dao.devices

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import co.dx365.database.entity.DeviceEntity

/**
 * Interface for database access on Device related operations.
 */
@Dao
interface DeviceDao {

    /**
     * The LiveData emits again whenever Device changes, with the most recently connected device
     * first.
     */
    @Query("SELECT * FROM Device ORDER BY lastConnectedTime DESC")
    fun getDevices(): LiveData<List<DeviceEntity>>

    /**
     * Returns null when no row has this address.
     */
    @Query("SELECT * FROM Device WHERE address = :address")
    suspend fun getDeviceById(address: String): DeviceEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDevice(deviceEntity: DeviceEntity)

    /**
     * Removes the row whose primary key matches the entity.
     */
    @Delete
    suspend fun deleteDevice(deviceEntity: DeviceEntity)

    @Query("DELETE FROM Device")
    suspend fun deleteAll()
}
