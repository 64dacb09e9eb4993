/*
 * Wraps the callback-based DxResultsUploader in a suspend call. It starts one upload, logs an
 * event tagged with the application id each time a file upload starts, and returns the overall
 * success flag.
 */
package co.dx365.dxcare.libs.results.upload.impl.uploader

import co.dx365.dxcare.core.domain.ApplicationId
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.ResultsUploadEvents
import co.dx365.dxcare.libs.results.upload.domain.uploader.DxResultsUploader
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class ResultsUploaderImpl(private val resultsUploader: DxResultsUploader,
                                   private val applicationId: ApplicationId) : ResultsUploader {
    override suspend fun uploadResults(): Boolean {
        // The caller stays suspended until onUploadFinished resumes it, so its isSuccess becomes
        // the return value; if that callback never fires, the caller never resumes.
        return suspendCoroutine { continuation ->
            resultsUploader.startResultsUpload(object : DxResultsUploader.UploadUpdates {
                override fun onFileUploadStarted() {
                    appLogger.logEvent(javaClass.name, ResultsUploadEvents.UploadStarted.fromApp(applicationId.id))
                }

                override fun onUploadFinished(isSuccess: Boolean) {
                    continuation.resume(isSuccess)
                }

                // Per-file results are ignored; only the final overall flag matters here.
                override fun onFileUploadFinished(isSuccess: Boolean) {
                }
            })
        }
    }
}
