/*
 * Events that can change readiness: one location or Bluetooth toggle, or a snapshot of all three
 * checks on resume.
 */
package co.dx365.dxcare.feature.devices.data

sealed class StateUpdate {
    data class LocationServiceStateChange(val isEnabled: Boolean): StateUpdate()

    data class BluetoothStateChange(val isEnabled: Boolean): StateUpdate()
    data class OnActivityResumed(
        val isLocationServiceEnabled: Boolean,
        val isLocationPermissionGranted: Boolean,
        val isBluetoothEnabled: Boolean
    ): StateUpdate()
}
