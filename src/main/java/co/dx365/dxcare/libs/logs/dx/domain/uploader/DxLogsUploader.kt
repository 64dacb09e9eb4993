/*
 * Starts a logs upload and reports per-file and overall success through UploadUpdates callbacks.
 */
package co.dx365.dxcare.libs.logs.dx.domain.uploader

internal interface DxLogsUploader {
    fun startLogsUpload(uploadUpdates: UploadUpdates)

    interface UploadUpdates {
        fun onFileUploadStarted()
        fun onFileUploadFinished(fileName: String, isSuccess: Boolean)
        fun onUploadFinished(isSuccess: Boolean)
    }
}
