/*
 * Closed set of one-off prompts covering location and Bluetooth states and generic errors.
 */
package co.dx365.dxcare.feature.devices.domain

sealed class Signal {
    object ShowLocationServicesDisabled : Signal()
    object ShowSystemBluetoothSwitchOnDialog : Signal()
    object ShowLocationPermissionDenied : Signal()
    object ShowGenericError : Signal()
}
