/*
 * Turns an InputStream into a PayloadDataSource that the caller pulls from chunk by chunk. Each
 * chunk adds to a running byte count, which becomes a percent sent on the producer channel, and
 * the end is flagged once the count equals the declared length. A failed read or end of stream
 * closes the channel with an error instead.
 */
package co.dx365.dxcare.feature.firmware_update.domain.usecases

import co.dx365.igloo.data.contracts.PayloadDataSource
import java.io.InputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.ProducerScope

private const val DESTINATION_FILE = "/fs/firmware_update/update.tar"

// Reads the payload from the stream and reports upload progress to the producer.
internal fun ProducerScope<UploadStatus>.createPayloadDataSource(
    stream: InputStream,
    totalLength: Long
) = object : PayloadDataSource {

    override val totalLength: Long = totalLength
    override var isEndReached = false
    var totalBytesRead = 0L

    override fun getNextBytes(length: Int): ByteArray {
        val buffer = ByteArray(length)
        // A thrown read is folded into -1 so it takes the same path as end of stream, and the
        // exception is kept as the close cause.
        val (bytesRead, error) = runCatching { stream.read(buffer) }
            .fold(onSuccess = { it to null }, onFailure = { -1 to it })
        if (bytesRead == -1) {
            isEndReached = true
            this@createPayloadDataSource.close(Throwable("Failed to read $length bytes", error))
            return ByteArray(0)
        }
        totalBytesRead += bytesRead
        // The percent is rounded from bytes read over the total, so 512 of 2048 bytes gives 25;
        // offer does not suspend the read.
        this@createPayloadDataSource.offer(
            UploadStatus.InProgress(
                (totalBytesRead.toFloat() / totalLength * 100).roundToInt()
            )
        )
        isEndReached = (totalBytesRead == totalLength)
        // The buffer is trimmed to the bytes actually read, because read may fill less than the
        // requested length.
        return buffer.copyOf(bytesRead)
    }

}
