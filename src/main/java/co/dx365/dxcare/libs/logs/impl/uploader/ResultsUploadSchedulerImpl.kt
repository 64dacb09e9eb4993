/*
 * Schedules one background results upload: each call enqueues a one-time ResultUploadWorker that
 * needs a network connection and starts after a one-second delay.
 */
package co.dx365.dxcare.libs.logs.impl.uploader

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import co.dx365.dxcare.libs.results.upload.api.ResultsUploadScheduler
import java.util.concurrent.TimeUnit

internal class ResultsUploadSchedulerImpl(
    private val workManager: WorkManager,
) : ResultsUploadScheduler {
  override fun scheduleResultsUpload() {
    // This unique name differs from the log upload's, so the two jobs never replace each other,
    // while REPLACE keeps only the newest results request.
    workManager.enqueueUniqueWork(
        "RESULTS_UPLOAD_WORK",
        ExistingWorkPolicy.REPLACE,
        OneTimeWorkRequestBuilder<ResultUploadWorker>()
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
            .setInitialDelay(1, TimeUnit.SECONDS)
            .build(),
    )
  }
}
