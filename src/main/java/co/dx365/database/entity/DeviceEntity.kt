package co.dx365.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * Room stores rows in the DEVICE_TABLE table; the address primary key allows one row per device
 * address, so inserting a duplicate address conflicts.
 */
@Entity(tableName = DEVICE_TABLE)
@Serializable
/**
 * @param address the macAddress of the device.
 */
data class DeviceEntity(
    @PrimaryKey
    val address: String,
)
