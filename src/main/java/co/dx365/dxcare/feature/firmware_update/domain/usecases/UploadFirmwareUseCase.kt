/*
 * Retrieves the device API and returns a cold flow that, when collected, streams the given file to
 * a fixed path on the device and emits Complete once the upload succeeds. A failure to get the API
 * or to build the flow comes back as Failure, while an upload failure ends the flow with that
 * error.
 */
package co.dx365.dxcare.feature.firmware_update.domain.usecases

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.service.Igloo
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class UploadFirmwareUseCase(private val igloo: Igloo) {
    suspend operator fun invoke(file: File): Outcome<Flow<UploadStatus>> {
        val apiResult = igloo.retrieveApi()

        return when (apiResult) {
            is Success -> runCatching {
                val api = apiResult.data

                // Nothing is read or uploaded until the flow is collected, and each collection
                // opens the file again.
                val uploadChannelFlow = channelFlow {
                    FileInputStream(file).use { inputStream ->
                        val source = createPayloadDataSource(inputStream, file.length())
                        val uploadResult = api.uploadFirmware("/fs/firmware_update/update.tar", source)

                        if (uploadResult is Success) {
                            // Complete is sent before closing so collectors see it as the last
                            // status; it waits for room in the channel, so a slow collector gets it.
                            send(UploadStatus.Complete)
                            close()
                        }

                        // A cancelled upload ends the flow with neither Complete nor an error.
                        if (uploadResult is Failure && uploadResult.error !is CancellationException) {
                            close(uploadResult.error)
                        }
                    }
                }

                Success(uploadChannelFlow)
            }.getOrElse { Failure(it) }

            is Failure -> Failure(apiResult.error)
        }
    }
}
