package co.dx365.dxcare.feature.devices.ui.util

import android.app.Application
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

/**
 * use case for checking location permissions in scan flow
 */
class GetLocationPermissionUseCase(
    private val application: Application
) {
    /**
     * checks if assigned location permission is granted
     */
    fun checkPermissionsGranted(permissions: List<String>): Boolean {
        // Stops at the first permission not granted. An empty list returns true.
        for (permission in permissions) {
            when (ContextCompat.checkSelfPermission(application, permission)) {
                PackageManager.PERMISSION_GRANTED -> continue
                else -> return false
            }
        }
        return true

    }
}
