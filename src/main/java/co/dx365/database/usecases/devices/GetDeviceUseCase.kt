/*
 * Passes a device address straight to the repository's suspend lookup and returns its result
 * unchanged.
 */
package co.dx365.database.usecases.devices

import co.dx365.database.repositories.devices.DeviceRepository

class GetDeviceUseCase(
    private val deviceRepository: DeviceRepository,
) {
    suspend fun getDevice(address: String) = deviceRepository.getDevice(address)
}
