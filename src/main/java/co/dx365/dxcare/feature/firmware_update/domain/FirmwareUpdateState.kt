/*
 * Models the three firmware screens: already up to date, an update on offer with its size, notes
 * and progress, or the device restarting.
 */
package co.dx365.dxcare.feature.firmware_update.domain

import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateState

sealed class FirmwareUpdateState {
    data class FirmwareUpToDate(val currentVersion: String) : FirmwareUpdateState()

    data class FirmwareUpdate(
        val newVersion: String,
        val sizeBytes: Long,
        val releaseNotes: LocalizedString,
        val updateState: UpdateState
    ) : FirmwareUpdateState()

    object RestartingDevice : FirmwareUpdateState()
}
