/*
 * Upload progress as a whole percent, or Complete when the upload has finished.
 */
package co.dx365.dxcare.feature.firmware_update.domain.usecases

sealed class UploadStatus {
    data class InProgress(val progress: Int) : UploadStatus()
    object Complete : UploadStatus()
}
