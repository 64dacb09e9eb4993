/*
 * Models Bluetooth readiness: either enabled, or disabled with one error naming what blocks it.
 */
package co.dx365.dxcare.feature.devices.data

sealed class BleStatus {
    object Enabled : BleStatus()
    data class Disabled(val error: Error) : BleStatus()
    enum class Error {
        LOCATION_SERVICE_DISABLED,
        LOCATION_PERMISSION_DENIED,
        BLUETOOTH_DISABLED
    }
}
