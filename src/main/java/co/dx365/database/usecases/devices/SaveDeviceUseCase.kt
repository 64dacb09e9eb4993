/*
 * Wraps a raw address in a DeviceEntity and saves it through the repository.
 */
package co.dx365.database.usecases.devices

import co.dx365.database.entity.DeviceEntity
import co.dx365.database.repositories.devices.DeviceRepository

class SaveDeviceUseCase(
    private val deviceRepository: DeviceRepository,
) {
    suspend fun saveDevice(address: String) {
        // The entity is built from the address alone.
        deviceRepository.saveDevice(DeviceEntity(address))
    }
}
