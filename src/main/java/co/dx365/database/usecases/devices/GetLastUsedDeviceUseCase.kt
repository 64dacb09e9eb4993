/*
 * Exposes the repository's last-used device query as a plain, non-suspending call.
 */
package co.dx365.database.usecases.devices

import co.dx365.database.repositories.devices.DeviceRepository

class GetLastUsedDeviceUseCase(
    private val deviceRepository: DeviceRepository,
) {
    fun getDevice() = deviceRepository.getLastUsedDevice()
}
