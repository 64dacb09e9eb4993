/*
 * Starts a results upload and reports the outcome of each file and of the whole run to the
 * caller's UploadUpdates listener.
 */
package co.dx365.dxcare.libs.results.upload.domain.uploader

interface DxResultsUploader {

    fun startResultsUpload(
        uploadUpdates: UploadUpdates
    )

    interface UploadUpdates {
        fun onUploadFinished(isSuccess: Boolean)

        fun onFileUploadStarted()

        fun onFileUploadFinished(isSuccess: Boolean)
    }
}
