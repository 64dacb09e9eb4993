/*
 * Closed set of firmware update outcomes: the device restarting, a success carrying the device
 * name and firmware info, or one of several typed failures.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo

sealed class UpdateStatus {
    object DeviceRestarting : UpdateStatus()

    data class Success(
        val iglooName: String,
        val firmwareInfo: NewFirmwareInfo
    ) : UpdateStatus()

    sealed class Failure : UpdateStatus() {
        /**
         * The flag separates network-caused download failures from other download errors.
         */
        data class DownloadFailed(val isNetworkIssue: Boolean) : Failure()
        object UploadFailed : Failure()
        object ConnectionLost : Failure()
        object ApplyFailure : Failure()
    }
}
