/*
 * Reads a reply that the device splits across several packets. The message passed in already holds
 * the first packet, and its data seeds the container. Each loop pass then requests the next packet
 * with a READ_CONTINUE command, numbered by how many packets are held, and appends the data it
 * gets back. The loop stops once a reply reports a totalDataCount of zero. The result is the last
 * reply with its data replaced by all collected bytes joined in order.
 */
package co.dx365.igloo.service.utils

import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.asFailure
import co.dx365.dxcore.utils.asSuccess
import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.service.device.CommandExecutor

import com.google.protobuf.ByteString

import java.util.concurrent.CancellationException

class MultiplePacketsReader(
    private val commandExecutor: CommandExecutor,
    private val initialCommand: DxCommand,
    private var lastIncomingMessage: IglooMessage.Incoming,
) {
    private val container = MultiPacketsContainer()

    suspend fun readMultiplePackets(): Outcome<IglooMessage.Incoming> {
        val outgoing = initialCommand.createOutgoingMessage()

        container.put(lastIncomingMessage.data)

        do {
            // After the seed the count is 1, so the first request asks for packet 1. A cancelled
            // request adds nothing and leaves the count unchanged, so the same number is requested
            // again.
            val commandBytes = outgoing.nextPacketCommand(container.numberPacket).createCommand()

            val outcome = commandExecutor.startCommand(
                commandBytes,
                initialCommand.dxGroupType,
                initialCommand.dxCommandType
            )

            var isLastPacket = false

            if (outcome is Success) {
                val data = outcome.data

                container.put(data.data)

                lastIncomingMessage = data

                isLastPacket = data.totalDataCount == 0

                appLogger.logEvent(
                    MultiplePacketsReader::class.java.name,
                    UnclassifiedEvent.Info("<-- ${data.dxGroupType}, ${data.dxCommandType} Received multi packets raw data from Igloo (is last packet: $isLastPacket, numberPacket=${container.numberPacket})", null)
                )
            }

            // A cancelled request is retried; any other failure aborts the read
            if (outcome is Failure && outcome.error !is CancellationException) return outcome.error.asFailure()

            if (isLastPacket) break
        } while (true)

        // Header fields come from the final reply; only the data holds every packet.
        return lastIncomingMessage
            .copy(data = ByteString.copyFrom(container.data))
            .asSuccess()
    }
}
