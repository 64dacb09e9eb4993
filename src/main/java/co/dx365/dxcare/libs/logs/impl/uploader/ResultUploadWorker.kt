/*
 * Runs a results upload as WorkManager background work, returning success when the upload succeeds
 * and retry otherwise.
 */
package co.dx365.dxcare.libs.logs.impl.uploader

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import co.dx365.dxcare.libs.results.upload.impl.uploader.ResultsUploader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ResultUploadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams), KoinComponent {

  /**
   * Koin resolves this lazily on first use, so ResultsUploader must be registered before doWork
   * runs.
   */
  private val resultsUploader: ResultsUploader by inject()

  override suspend fun doWork(): Result =
      if (resultsUploader.uploadResults()) Result.success() else Result.retry()
}
