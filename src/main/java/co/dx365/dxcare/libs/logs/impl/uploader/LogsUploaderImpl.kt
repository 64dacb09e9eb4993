/*
 * Turns the callback-based DxLogsUploader into one suspending call. uploadLogs starts the upload
 * and records an app event when a file upload starts and when each file finishes. It resumes with
 * the overall success flag when the whole upload ends, and UploadWorker maps that flag to success
 * or retry.
 */
package co.dx365.dxcare.libs.logs.impl.uploader

import co.dx365.dxcare.core.domain.ApplicationId
import co.dx365.dxcare.libs.logs.api.events.LogsEvents
import co.dx365.dxcare.libs.logs.api.logger.Logger
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.dx.domain.uploader.DxLogsUploader
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class LogsUploaderImpl(
    private val logsUploader: DxLogsUploader,
    private val applicationId: ApplicationId,
) : LogsUploader {
  // Suspends until the uploader reports that the whole upload has finished.
  override suspend fun uploadLogs(): Boolean = suspendCoroutine { continuation ->
    logsUploader.startLogsUpload(
        object : DxLogsUploader.UploadUpdates {
          override fun onFileUploadStarted() {
            // The tag is the anonymous callback's class name, because javaClass here refers to the
            // object expression.
            appLogger.logEvent(
                javaClass.name,
                LogsEvents.UploadStarted.fromApp(applicationId.id),
            )
          }

          override fun onFileUploadFinished(fileName: String, isSuccess: Boolean) {
            appLogger.logEvent(
                javaClass.name,
                LogsEvents.UploadFinished.fromApp(applicationId.id, fileName, isSuccess),
            )
          }

          // The uploader must call this exactly once: a second resume throws, and no call leaves
          // the coroutine suspended.
          override fun onUploadFinished(isSuccess: Boolean) {
            continuation.resume(isSuccess)
          }
        }
    )
  }
}
