/*
 * Device lookups and saves suspend, while the last used address is read synchronously, without
 * suspending.
 */
package co.dx365.database.repositories.devices

import co.dx365.database.entity.DeviceEntity

/**
 * Stored devices, looked up by address, and the address of the device saved last.
 */
interface DeviceRepository {
    suspend fun getDevice(address: String): DeviceEntity?

    fun getLastUsedDevice(): String?

    suspend fun saveDevice(deviceEntity: DeviceEntity)
}
