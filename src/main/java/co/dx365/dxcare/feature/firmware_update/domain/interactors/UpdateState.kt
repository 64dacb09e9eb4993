/*
 * States an update interactor exposes through stateFlow; the holder treats StartingDownloading,
 * Downloading and Uploading as transfers in progress.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

sealed class UpdateState {
    object Idle : UpdateState()

    object StartingDownloading : UpdateState()

    data class Downloading(
        val downloadedBytes: Long,
        val downloadProgress: Int
    ) : UpdateState()

    data class Uploading(val uploadProgress: Int) : UpdateState()

    object ReadyToApply : UpdateState()
}
