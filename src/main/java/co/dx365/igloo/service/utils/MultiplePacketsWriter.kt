/*
 * Sends a payload to the device as WRITE_CONTINUE packets, one command per chunk taken from the
 * payload source, until the source reports its end. Each command waits for its reply before the
 * next chunk is read. The first failure is returned at once, so the rest of the payload is never
 * sent. Otherwise the last reply is returned.
 */
package co.dx365.igloo.service.utils

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.asSuccess
import co.dx365.igloo.data.DxProtocolConstants
import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.contracts.PayloadDataSource
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.domain.parser.iglooSerializer
import co.dx365.igloo.service.device.CommandExecutor

/**
 * Writes payload by Write/Continue commands.
 */
class MultiplePacketsWriter(
    private val commandExecutor: CommandExecutor,
    private val initialCommand: DxCommand,
    private val payload: PayloadDataSource,
    private var lastIncomingMessage: IglooMessage.Incoming,
) {
    private var numberPacket: Int = 0

    suspend fun writeMultiplePackets(): Outcome<IglooMessage.Incoming> {
        while (!payload.isEndReached) {
            // Pre-incremented, so packets are numbered from 1: the first chunk goes out as packet
            // 1 and the third as packet 3.
            val commandBytes = writeContinueCommand(
                dxGroupType = initialCommand.dxGroupType,
                numberPacket = ++numberPacket,
                payloadBytes = payload.getNextBytes(DxProtocolConstants.MAX_DATA_LENGTH_BYTES)
            )

            val outcome =
                commandExecutor.startCommand(
                    commandBytes,
                    initialCommand.dxGroupType,
                    initialCommand.dxCommandType
                )

            if (outcome is Success) {
                lastIncomingMessage = outcome.data
            }

            if (outcome is Failure) {
                return outcome
            }
        }

        // If the payload was already at its end, no command is sent and the message given to the
        // constructor is returned.
        return lastIncomingMessage.asSuccess()
    }

    private fun writeContinueCommand(
        dxGroupType: DxGroupType,
        numberPacket: Int,
        payloadBytes: ByteArray,
    ): ByteArray = IglooMessage.Outgoing(
        dxGroupType = dxGroupType,
        dxCommandType = DxCommandType.WRITE_CONTINUE,
        numberPacket = numberPacket
    ).apply {
        // The chunk bytes are serialized and wrapped as a single package inside each continue
        // message.
        data = iglooSerializer { byteArray(payloadBytes) }.asSinglePackage()
    }.createCommand()
}
