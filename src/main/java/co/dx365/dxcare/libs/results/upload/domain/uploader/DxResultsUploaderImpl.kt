/*
 * Uploads the queued results off the main thread and reports progress through UploadUpdates. Each
 * batch gets one onFileUploadStarted and onFileUploadFinished pair, and the whole run ends with
 * one onUploadFinished carrying the overall outcome. The count read at the start bounds the run,
 * so results queued while it is going on wait for the next call.
 */
package co.dx365.dxcare.libs.results.upload.domain.uploader

import co.dx365.dxcare.libs.results.upload.data.database.usecases.ClearResultsUseCase
import co.dx365.dxcare.libs.results.upload.data.database.usecases.FetchResultsUseCases
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Posts the results queued when the upload starts, batch by batch, and removes a batch from the
 * queue only once every result in it was posted; a failed batch stays queued for the retry.
 */
@OptIn(DelicateCoroutinesApi::class)
class DxResultsUploaderImpl(
    private val fetchResultsUseCases: FetchResultsUseCases,
    private val clearResultsUseCase: ClearResultsUseCase,
) : DxResultsUploader {

    private val postRequestSender = PostRequestSender()

    override fun startResultsUpload(uploadUpdates: DxResultsUploader.UploadUpdates) {
        GlobalScope.launch(Dispatchers.IO) {
            val isSuccess = try {
                uploadQueuedResults(uploadUpdates)
            } catch (e: Exception) {
                // Any exception from fetching, posting or clearing ends the run as a failure, so
                // onUploadFinished is still called.
                false
            }
            uploadUpdates.onUploadFinished(isSuccess)
        }
    }

    private suspend fun uploadQueuedResults(uploadUpdates: DxResultsUploader.UploadUpdates): Boolean {
        var remaining = fetchResultsUseCases.fetchTotalResultsCount()
        while (remaining > 0) {
            // With 120 queued, batches of 50, 50 and 20 are fetched; the limit never asks for more
            // than remains.
            val results = fetchResultsUseCases.fetchResultsWithLimit(minOf(remaining, BATCH_SIZE))
            // Stops here if the queue holds fewer results than the count said, instead of looping
            // forever.
            if (results.isEmpty()) break
            uploadUpdates.onFileUploadStarted()
            val isSent = postRequestSender.sendPostRequest(results)
            uploadUpdates.onFileUploadFinished(isSent)
            if (!isSent) return false
            clearResultsUseCase.clearResults(results)
            remaining -= results.size
        }
        return true
    }

    private companion object {
        private const val BATCH_SIZE = 50
    }
}
