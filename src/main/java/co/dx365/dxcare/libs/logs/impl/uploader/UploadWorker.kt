/*
 * Background work queued by LogsUploadSchedulerImpl that runs the Koin-injected LogsUploader and
 * returns retry on failure, so WorkManager reschedules it.
 */
package co.dx365.dxcare.libs.logs.impl.uploader

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class UploadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams), KoinComponent {

  private val logsUploader: LogsUploader by inject()

  override suspend fun doWork(): Result =
      if (logsUploader.uploadLogs()) Result.success() else Result.retry()
}
