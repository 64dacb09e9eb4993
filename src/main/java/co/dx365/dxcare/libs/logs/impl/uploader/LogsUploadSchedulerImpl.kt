/*
 * Schedules one background log upload through WorkManager: each call enqueues a one-time
 * UploadWorker under a fixed unique name that waits for a network connection and one second before
 * it runs.
 */
package co.dx365.dxcare.libs.logs.impl.uploader

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import co.dx365.dxcare.libs.logs.api.logger.LogsUploadScheduler
import java.util.concurrent.TimeUnit

internal class LogsUploadSchedulerImpl(
    private val workManager: WorkManager,
) : LogsUploadScheduler {
  override fun scheduleLogsUpload() {
    // REPLACE cancels any queued or running work under this name, so repeated calls leave only the
    // newest request.
    workManager.enqueueUniqueWork(
        "LOG_UPLOAD_WORK",
        ExistingWorkPolicy.REPLACE,
        OneTimeWorkRequestBuilder<UploadWorker>()
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
            .setInitialDelay(1, TimeUnit.SECONDS)
            .build(),
    )
  }
}
