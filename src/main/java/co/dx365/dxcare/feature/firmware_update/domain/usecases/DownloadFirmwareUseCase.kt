package co.dx365.dxcare.feature.firmware_update.domain.usecases

import co.dx365.dxcore.utils.AppDispatchers
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.wrapInOutcome
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpStatement
import io.ktor.http.contentLength
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.readAvailable
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Download a file from the given URL and store it locally into a new File.
 * Suspend function, returns a channelFlow and creates a File, everything wrapped in an Outcome result
 */
class DownloadFirmwareUseCase(
    private val fileCreator: () -> File,
    private val httpClient: HttpClient,
) {
    suspend operator fun invoke(url: String): Outcome<Pair<Flow<DownloadStatus>, File>> =
        withContext(AppDispatchers.IO) {
            wrapInOutcome {
                // The file and its output stream are created before the flow is collected, so a
                // failure here is returned as an Outcome failure rather than through the flow.
                // The stream writes each read straight to the file, so the whole file is there
                // when Complete starts its upload.
                val file = fileCreator()
                val outputStream = file.outputStream()

                channelFlow {
                    // The output stream is closed whenever the flow's channel closes, including
                    // on a failed request and on cancellation.
                    invokeOnClose {
                        outputStream.close()
                    }
                    val statement = httpClient.get<HttpStatement>(url)
                    statement.execute { httpResponse ->
                        val contentLength = httpResponse.contentLength()
                        val channel: ByteReadChannel = httpResponse.content

                        val bufferArray = ByteArray(10 * 1024) // 10 kb
                        var downloaded = 0L

                        while (true) {
                            val currentRead = channel.readAvailable(bufferArray)

                            // A read of zero or less ends the loop and is treated as the end of
                            // the body.
                            if (currentRead <= 0) {
                                break
                            }

                            outputStream.write(bufferArray, 0, currentRead)
                            downloaded += currentRead

                            // For example, 5120 bytes of a 20480 byte body gives 25; without a
                            // content length every update reports 0.
                            val percentage = if (contentLength != null) {
                                (downloaded.toFloat() * 100F / contentLength).roundToInt()
                            } else {
                                0
                            }

                            // offer drops an update rather than suspending when the collector is
                            // slow, so intermediate progress values can be skipped.
                            offer(
                                DownloadStatus.InProgress(
                                    downloadedBytes = downloaded,
                                    progress = percentage,
                                )
                            )
                        }
                    }
                    // Complete waits for room in the channel, so a slow collector still gets it.
                    send(DownloadStatus.Complete)
                    close()
                } to file
            }

        }
}
