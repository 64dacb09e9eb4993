/*
 * Uploads an input stream to an S3 bucket through the AWS TransferUtility and suspends the caller
 * until the transfer reaches an end state. upload builds UploadOptions that carry the bucket and a
 * TransferListener, then starts the transfer. The listener's state callback resumes the suspended
 * coroutine with true on COMPLETED, and with false on CANCELED or FAILED. Every state change,
 * progress tick and error is passed to the DxLoggerLogsReporter. An IOException thrown while
 * starting the upload is logged and resumes the coroutine with false right away.
 */
package co.dx365.dxcare.libs.logs.dx.domain.uploader

import co.dx365.dxcare.libs.logs.dx.domain.DxLoggerLogsReporter
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.mobileconnectors.s3.transferutility.UploadOptions
import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AwsS3FileUploaderImpl(
    private val transferUtility: TransferUtility,
    private val logsReporter: DxLoggerLogsReporter
) : AwsS3FileUploader {

    override suspend fun upload(
        bucket: String,
        fileName: String,
        streamToUpload: InputStream
    ): Boolean = suspendCoroutine { continuation ->
        logsReporter.logInfo(
            tag = TAG,
            info = "Starting upload to bucked: $bucket, with filename: $fileName"
        )
        val options = UploadOptions.builder()
            .bucket(bucket)
            .transferListener(object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState) {
                    logsReporter.logInfo(
                        tag = TAG,
                        info = "Logs upload state update. Upload id: $id, new state: $state"
                    )
                    // Other states fall into the empty branch, so the coroutine stays suspended
                    // until a terminal state arrives.
                    when (state) {
                        TransferState.COMPLETED -> continuation.resume(true)
                        TransferState.CANCELED,
                        TransferState.FAILED -> continuation.resume(false)
                        else -> {}
                    }
                }

                // When bytesTotal is 0, the float division yields NaN or Infinity instead of
                // throwing.
                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    logsReporter.logInfo(
                        tag = TAG,
                        info = "Logs upload progress update. Upload id: $id, " +
                                "progress: ${bytesCurrent.toFloat()/bytesTotal * 100}"
                    )
                }

                // This callback only logs, so the result is decided by onStateChanged.
                override fun onError(id: Int, ex: Exception) {
                    logsReporter.logError(
                        tag = TAG,
                        cause = ex,
                        description = "Logs upload error: $id"
                    )
                }
            })
            .build()

        try {
            transferUtility.upload(fileName, streamToUpload, options)
        } catch (e: IOException) {
            logsReporter.logError(
                TAG,
                e
            )
            // The listener is not relied on here, so the caller gets false right away.
            continuation.resume(false)
        }
    }

    private companion object {
        private const val TAG = "AwsS3FileUploaderImpl"
    }
}
