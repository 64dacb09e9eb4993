/*
 * Declares the contract for asking for location and Bluetooth permissions, prompting to turn
 * Bluetooth on and opening system settings, plus the request codes shared with result handlers.
 */
package co.dx365.dxcare.feature.devices.ui.util

import android.content.Context

/**
 * permission request management
 */

interface AppPermission {
    fun init(listener: AppPermissionCallback)
    fun showLocationPermissionDenied()
    fun requestLocationPermissions()
    fun showSystemBluetoothTurnOnDialog()
    fun onRequestPermissionsResult()
    fun openSystemSettings(
        context: Context,
        destination: SystemSettingDestination
    )

    companion object {
        // Refusal count at which the implementation stops asking again and reports a final denial.
        const val ACCESS_DENIED = 3
        const val REQUEST_LOCATION = 3702
        const val REQUEST_CODE_ENABLE_BT = 1234
    }

    enum class SystemSettingDestination {
        APPLICATION_DETAILS,
        LOCATION_SETTINGS
    }
}
