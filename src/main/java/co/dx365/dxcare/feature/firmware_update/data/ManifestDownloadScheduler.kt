/*
 * Queues ManifestDownloadWorker through WorkManager under one fixed unique name, so that schedule
 * and cancel act on the same work.
 */
package co.dx365.dxcare.feature.firmware_update.data

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

class ManifestDownloadScheduler(
    private val workManager: WorkManager,
) {
    fun schedule() {
        // REPLACE cancels any queued or running copy and enqueues a fresh one, so repeated calls
        // leave a single run. That run waits until a network is connected.
        workManager.enqueueUniqueWork(
            MANIFEST_DOWNLOAD_WORK,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<ManifestDownloadWorker>()
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                )
                .build(),
        )
    }

    fun cancel() {
        workManager.cancelUniqueWork(MANIFEST_DOWNLOAD_WORK)
    }

    private companion object {
        const val MANIFEST_DOWNLOAD_WORK = "MANIFEST_DOWNLOAD_WORK"
    }
}
