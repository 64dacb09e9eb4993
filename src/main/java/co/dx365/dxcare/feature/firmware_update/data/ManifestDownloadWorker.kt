package co.dx365.dxcare.feature.firmware_update.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Success
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.CancellationException

/**
 * Worker that downloads firmware manifests and stores them in [ManifestStore].
 * Downloads both s3 and f4 firmware manifests sequentially.
 */
class ManifestDownloadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams), KoinComponent {

    private val downloader: ManifestDownloader by inject()
    private val store: ManifestStore by inject()

    override suspend fun doWork(): Result {
        // This start marker is logged as an error event on every run, so each retry adds one more
        // entry.
        appLogger.logEvent(
            ManifestDownloadWorker::class.java.name,
            UnclassifiedEvent.Error(
                "APP_ERROR",
                "try download manifest",
                Exception("try download manifest")
            )
        )

        // S3 is downloaded before F4, so on retry both manifests are requested again and the
        // stored S3 value is overwritten with the new one.
        val outcomeS3 = downloader.downloadFirmwareManifest("s3")
        if (outcomeS3 is Success) {
            store.manifestS3 = outcomeS3.data
        }
        if (outcomeS3 is Failure) {
            // Ignore cancellation exceptions
            if (outcomeS3.error !is CancellationException) {
                appLogger.logEvent(
                    ManifestDownloadWorker::class.java.name,
                    UnclassifiedEvent.Error(
                        "APP_ERROR",
                        "Failed to download manifest S3",
                        Exception("Failed to download manifest S3", outcomeS3.error)
                    )
                )
            }
        }

        val outcomeF4 = downloader.downloadFirmwareManifest("f4")
        // Both outcomes decide the result: a failed download of either manifest retries the work,
        // and a successful S3 download is fetched again when F4 fails.
        val isSuccess = outcomeS3 is Success && outcomeF4 is Success
        if (outcomeF4 is Success) {
            store.manifestF4 = outcomeF4.data
        }
        if (outcomeF4 is Failure) {
            // Ignore cancellation exceptions
            if (outcomeF4.error !is CancellationException) {
                appLogger.logEvent(
                    ManifestDownloadWorker::class.java.name,
                    UnclassifiedEvent.Error(
                        "APP_ERROR",
                        "Failed to download manifest F4",
                        Exception("Failed to download manifest F4", outcomeF4.error)
                    )
                )
            }
        }

        // Retry hands the back-off timing to WorkManager, and only successful S3 and F4 downloads
        // end the work.
        return if (isSuccess) {
            Result.success()
        } else {
            Result.retry()
        }
    }
}
