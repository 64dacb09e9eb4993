/*
 * Reports whether device location is turned on. On Android P and later it asks LocationManager
 * directly. On older versions it reads the secure LOCATION_MODE setting and treats any mode other
 * than off as on. If that setting cannot be found, it logs an error event and reports off.
 */
package co.dx365.dxcare.feature.devices.ui.util

import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.provider.Settings

import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent

/**
 * use case for checking location services status
 */
class GetLocationServicesUseCase(
    private val application: Application
) {
    /**
     * checks if location services are enabled
     */
    fun isLocationEnabled(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locationManager =
                application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.isLocationEnabled
        } else {
            val locationMode: Int
            try {
                locationMode = Settings.Secure.getInt(
                    application.contentResolver, Settings.Secure.LOCATION_MODE
                )
            } catch (e: Settings.SettingNotFoundException) {
                // The new Exception wraps the SettingNotFoundException, so the original cause
                // stays in the log.
                appLogger.logEvent(
                    GetLocationServicesUseCase::class.java.name,
                    UnclassifiedEvent.Error(
                        "APP_ERROR",
                        "Failed to retrieve Location Services mode",
                        Exception("Failed to retrieve Location Services mode", e)
                    )
                )
                // Returns from the whole function, so a missing setting counts as location off.
                return false
            }
            // Any non-off mode counts as on, for example LOCATION_MODE_BATTERY_SAVING.
            locationMode != Settings.Secure.LOCATION_MODE_OFF
        }
    }
}
