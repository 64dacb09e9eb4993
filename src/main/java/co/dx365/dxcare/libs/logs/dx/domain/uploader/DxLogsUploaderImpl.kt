/*
 * Runs an upload in a background coroutine that reads the stored log count once, then loops. Each
 * pass fetches up to 500 logs, encodes them as one JSON array, and sends them to the bucket under
 * a folder named by the application id. The start and finish of each file are reported to the
 * caller's UploadUpdates. A failed upload ends the loop without clearing that batch, and a thrown
 * exception goes to DxLoggerLogsReporter. onUploadFinished is called once per start in every case.
 */
package co.dx365.dxcare.libs.logs.dx.domain.uploader

import co.dx365.dxcare.libs.logs.dx.data.LogEntry
import co.dx365.dxcare.libs.logs.dx.data.LoggerStaticData
import co.dx365.dxcare.libs.logs.dx.data.database.usecases.ClearLogsUseCase
import co.dx365.dxcare.libs.logs.dx.data.database.usecases.FetchLogsUseCases
import co.dx365.dxcare.libs.logs.dx.domain.DxLoggerLogsReporter
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Uploads the logs stored when the upload starts, one JSON file per batch, and deletes each batch
 * once its file is in the bucket. Logs written during the upload wait for the next run.
 */
@OptIn(DelicateCoroutinesApi::class)
internal class DxLogsUploaderImpl(
    private val fetchLogsUseCases: FetchLogsUseCases,
    private val clearLogsUseCase: ClearLogsUseCase,
    private val dxLoggerLogsReporter: DxLoggerLogsReporter,
    private val s3FileUploader: AwsS3FileUploader,
    private val loggerStaticData: LoggerStaticData,
) : DxLogsUploader {

    override fun startLogsUpload(uploadUpdates: DxLogsUploader.UploadUpdates) {
        // GlobalScope ties the work to no lifecycle, so it outlives the caller, and each call
        // starts an independent run on the IO dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            // Any exception from counting, fetching, uploading or clearing becomes false here, so
            // onUploadFinished below still runs.
            val isSuccess = try {
                uploadStoredLogs(uploadUpdates)
            } catch (e: Exception) {
                dxLoggerLogsReporter.logError(tag = TAG, cause = e, description = "Logs upload failed")
                false
            }
            uploadUpdates.onUploadFinished(isSuccess)
        }
    }

    private suspend fun uploadStoredLogs(uploadUpdates: DxLogsUploader.UploadUpdates): Boolean {
        var remaining = fetchLogsUseCases.fetchTotalLogsCount()
        while (remaining > 0) {
            // Example: 1200 stored logs are fetched as 500, 500, then 200, and the loop stops at
            // zero.
            val logs = fetchLogsUseCases.fetchLogsWithLimit(minOf(remaining, BATCH_SIZE))
            if (logs.isEmpty()) break
            // The millisecond clock names each file.
            val fileName = "${loggerStaticData.applicationId}/${System.currentTimeMillis()}.json"
            uploadUpdates.onFileUploadStarted()
            val isUploaded = s3FileUploader.upload(
                bucket = BUCKET,
                fileName = fileName,
                streamToUpload = Json.encodeToString<List<LogEntry>>(logs).byteInputStream(),
            )
            uploadUpdates.onFileUploadFinished(fileName, isUploaded)
            if (!isUploaded) return false
            // Logs are cleared only after a confirmed upload, so a failed batch stays stored for a
            // later run.
            clearLogsUseCase.clearLogs(logs)
            remaining -= logs.size
        }
        return true
    }

    private companion object {
        private const val TAG = "DxLogsUploaderImpl"
        private const val BUCKET = "dx-care-logs"
        private const val BATCH_SIZE = 500
    }
}
