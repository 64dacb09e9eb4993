/*
 * Drives location and Bluetooth permission requests through a Fragment, choosing the permission
 * set by Android version: BLUETOOTH and BLUETOOTH_ADMIN before S, BLUETOOTH_SCAN and
 * BLUETOOTH_CONNECT from S on. Call init first to attach the callback; until then, the rationale
 * and denial branches do nothing. The host should pass its permission result on to
 * onRequestPermissionsResult, which updates a refusal counter. showLocationPermissionDenied reads
 * that counter to choose between showing a rationale, reporting a final denial or asking again.
 */
package co.dx365.dxcare.feature.devices.ui.util

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * permission request management
 */
class AppPermissionImpl(private val fragment: Fragment) : AppPermission {

    private var listener: AppPermissionCallback? = null

    /**
     * Counts consecutive results in which not every permission was granted, and resets to zero on
     * a full grant; after three refusals it equals ACCESS_DENIED.
     */
    private var requestCount = 0

    override fun init(listener: AppPermissionCallback) {
        this.listener = listener
    }

    /**
     * Shows the rationale if needed, reports the denial once the permissions
     * were refused [AppPermission.ACCESS_DENIED] times, otherwise requests them again.
     */
    override fun showLocationPermissionDenied() {
        // The rationale check comes first, so with requestCount at 3 the user still sees the
        // rationale while the system reports that one should be shown.
        if (shouldShowExplanation()) listener?.showExplanationRationale()
        else when (requestCount >= AppPermission.ACCESS_DENIED) {
            true -> {
                listener?.showLocationPermissionDenied()
            }
            else -> requestLocationPermissions()
        }
    }

    /**
     * Uses request code REQUEST_LOCATION; the answer comes back to the Fragment's permission
     * result handler.
     */
    override fun requestLocationPermissions() {
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> {
                fragment.requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.BLUETOOTH
                    ), AppPermission.REQUEST_LOCATION
                )
            }
            else -> {
                fragment.requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ), AppPermission.REQUEST_LOCATION
                )
            }
        }
    }

    override fun openSystemSettings(
        context: Context,
        destination: AppPermission.SystemSettingDestination
    ) {
        // APPLICATION_DETAILS needs a package URI so that the settings screen opens on this app's
        // own page.
        val intent = when (destination) {
            AppPermission.SystemSettingDestination.APPLICATION_DETAILS -> {
                val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", context.packageName, null)
                settings.data = uri
                settings
            }
            AppPermission.SystemSettingDestination.LOCATION_SETTINGS -> {
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            }
        }
        context.startActivity(intent)
    }

    /**
     * Asks the system to turn Bluetooth on; the result arrives with
     * [AppPermission.REQUEST_CODE_ENABLE_BT].
     */
    override fun showSystemBluetoothTurnOnDialog() {
        val bluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        fragment.startActivityForResult(bluetoothIntent, AppPermission.REQUEST_CODE_ENABLE_BT)
    }

    /**
     * Ignores the result arguments and checks the permissions again itself, so a single missing
     * permission counts as a refusal.
     */
    override fun onRequestPermissionsResult() {
        when {
            isPermissionGranted() -> {
                requestCount = 0
            }
            else -> requestCount++
        }
    }

    private fun isPermissionGranted(): Boolean {
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> {
                checkPermissionsGranted(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
                )
            }
            else -> {
                checkPermissionsGranted(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            }
        }
    }

    /**
     * requireContext throws if the fragment is not attached, so this must only run while it is
     * attached.
     */
    private fun checkPermissionsGranted(vararg permissions: String): Boolean = permissions.all { permission ->
        ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * true if the rationale for the requested permissions should be shown
     */
    private fun shouldShowExplanation(): Boolean = when {

        // Only one permission from each set decides whether the rationale is shown.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> {
            fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        else -> {
            fragment.shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN)
        }
    }

}
