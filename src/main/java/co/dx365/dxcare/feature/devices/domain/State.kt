/*
 * Sealed set of screen states for the device feature: missing location service, permission or
 * Bluetooth, scanning, pairing, nothing found, or a list of devices.
 */
package co.dx365.dxcare.feature.devices.domain

import co.dx365.dxcare.feature.devices.data.DisplayedDevice

sealed class State {

    object LocationServiceDisabled : State()

    object LocationPermissionDenied : State()

    object NoDeviceFound : State()

    object Paring : State()

    object BluetoothDisabled : State()

    data class DevicesList(
        val devices: List<DisplayedDevice>
    ) : State()

    object ScanningDevices : State()

}
