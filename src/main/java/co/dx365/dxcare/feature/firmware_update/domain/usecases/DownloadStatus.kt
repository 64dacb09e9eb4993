/*
 * Reports firmware download state: bytes and percent so far, or finished.
 */
package co.dx365.dxcare.feature.firmware_update.domain.usecases

sealed class DownloadStatus {

    data class InProgress(
        val downloadedBytes: Long,
        val progress: Int,
    ) : DownloadStatus()

    object Complete : DownloadStatus()
}
