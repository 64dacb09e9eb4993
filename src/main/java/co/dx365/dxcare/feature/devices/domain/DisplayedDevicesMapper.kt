/*
 * Converts a list of scanned devices into DisplayedDevice rows in the same order. Each device's
 * address is looked up in stored devices to decide whether it is known, and that result drives the
 * battery icon, the percentage text and the connection state. The function suspends because a
 * lookup runs for every device.
 */
package co.dx365.dxcare.feature.devices.domain

import co.dx365.core.uikit.data.BatteryIcon
import co.dx365.database.usecases.devices.GetDeviceUseCase
import co.dx365.dxcare.feature.devices.data.ConnectionStateType
import co.dx365.dxcare.feature.devices.data.DisplayedDevice
import co.dx365.igloo.data.models.IglooDevice

class DisplayedDevicesMapper(private val getDeviceUseCase: GetDeviceUseCase) {

    suspend fun of(
        iglooDevices: List<IglooDevice>,
        connectedDeviceAddress: String?,
        connectingDeviceAddress: String?
    ) = mutableListOf<DisplayedDevice>().apply {
        iglooDevices.forEach { iglooDevice ->
            val isKnown = isKnownDevice(iglooDevice)

            val batteryLevel = iglooDevice.batteryInfo?.level
            val isCharging = iglooDevice.batteryInfo?.isCharging

            val batteryIcon = getBatteryIcon(
                isKnown = isKnown,
                isCharging = isCharging,
                batteryLevel = batteryLevel
            )

            // Battery text examples: a known device at level 55 gives "55%", an unknown one gives
            // "", a level of 120 gives "" even when known, and a missing level gives "".
            val batteryLevelText = batteryLevel?.let {
                val levelString = if (!isKnown) "" else "$it%"
                if (it !in 0..100) "" else levelString
            } ?: ""

            val connectionStateType = getConnectionStateType(
                isConnected = iglooDevice.address == connectedDeviceAddress,
                isConnecting = iglooDevice.address == connectingDeviceAddress
            )

            add(
                DisplayedDevice(
                    batteryLevel = batteryLevelText,
                    batteryIcon = batteryIcon,
                    stateType = connectionStateType,
                    iglooDevice = iglooDevice
                )
            )
        }
    }

    private fun getBatteryIcon(
        isKnown: Boolean,
        isCharging: Boolean?,
        batteryLevel: Int?,
    ): BatteryIcon? {
        // The branch order sets priority: an unknown device shows NEW_DEVICE even while charging,
        // and charging beats a level. For example, known, charging and level 30 gives CHARGING.
        return when {
            !isKnown -> BatteryIcon.NEW_DEVICE
            isCharging == true -> BatteryIcon.CHARGING
            batteryLevel != null -> BatteryIcon.get(batteryLevel)
            else -> null
        }
    }

    private fun getConnectionStateType(
        isConnected: Boolean,
        isConnecting: Boolean
    ) = when {
        // Connecting is checked first, so a device whose address equals both the connected and the
        // connecting address is shown as CONNECTING.
        isConnecting -> ConnectionStateType.CONNECTING
        isConnected -> ConnectionStateType.CONNECTED
        else -> ConnectionStateType.DISCONNECTED
    }

    /**
     * A device counts as known when a stored record exists for its address.
     */
    private suspend fun isKnownDevice(iglooDevice: IglooDevice): Boolean {
        return getDeviceUseCase.getDevice(iglooDevice.address) != null
    }
}
