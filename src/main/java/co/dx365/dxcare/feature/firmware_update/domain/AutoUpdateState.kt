/*
 * Two flags for the auto-update switch: enabled and checked.
 */
package co.dx365.dxcare.feature.firmware_update.domain

data class AutoUpdateState(
    val isEnabled: Boolean,
    val isChecked: Boolean
)
