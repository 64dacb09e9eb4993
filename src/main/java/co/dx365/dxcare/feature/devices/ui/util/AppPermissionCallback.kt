/*
 * Lets the UI show a permission rationale or a final denial.
 */
package co.dx365.dxcare.feature.devices.ui.util

/**
 * permission request management
 */

interface AppPermissionCallback {
    fun showExplanationRationale()
    fun showLocationPermissionDenied()
}
