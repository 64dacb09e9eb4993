/*
 * Complete screen state; the auto-update part may be null.
 */
package co.dx365.dxcare.feature.firmware_update.domain

data class State(
    val autoUpdateState: AutoUpdateState?,
    val firmwareUpdateState: FirmwareUpdateState
)
