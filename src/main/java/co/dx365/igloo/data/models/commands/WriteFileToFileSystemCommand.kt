/*
 * Builds a file-system write request whose header and first slice of file data go out as a
 * multi-packet message. The header carries the command code, path length, total payload length and
 * path. The first packet is filled up to the protocol maximum, and the total count covers header
 * plus the whole file.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.DxProtocolConstants
import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.base.DataPacket
import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.contracts.MultiPacketSplittable
import co.dx365.igloo.data.contracts.PayloadDataSource
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.commands.enums.FileByTypeCommand
import co.dx365.igloo.domain.parser.iglooSerializer

class WriteFileToFileSystemCommand(
    override val payload: PayloadDataSource,
    destinationPath: String
) : DxCommand(), MultiPacketSplittable {
    override val dxGroupType: DxGroupType = DxGroupType.FILE_SYSTEM
    override val dxCommandType: DxCommandType = DxCommandType.WRITE
    override val requestModel: WriteFileToFileSystemRequestModel =
        WriteFileToFileSystemRequestModel(
            FileByTypeCommand.WRITE,
            destinationPath,
            payload
        )

    /**
     * A new factory is created on each access.
     */
    override val responseModelFactory: BaseModel.Factory
        get() = WriteFileToFileSystemModelFactory()

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        // The header is serialized first so its size is known before the payload slice is cut to
        // fit.
        val dataWithoutPayload = iglooSerializer {
            u8(requestModel.fileByTypeCommand.code)
            u16_t(requestModel.pathBytesCount)
            u32_t(requestModel.payload.totalLength)
            string(requestModel.path)
        }

        // If the header is 17 bytes, the first packet takes MAX_DATA_LENGTH_BYTES minus 17 payload
        // bytes. totalDataCount is 17 plus the full file length, not just this packet's size.
        return super.createOutgoingMessage().also {
            it.data = DataPacket.MultiplePacket(
                dataWithoutPayload.concat(
                    iglooSerializer {
                        // the first packet holds at most 473 bytes, header included
                        byteArray(requestModel
                            .payload.getNextBytes(DxProtocolConstants.MAX_DATA_LENGTH_BYTES - dataWithoutPayload.size()))
                    }
                ),
                totalDataCount = payload.totalLength.toInt() + dataWithoutPayload.size()
            )
        }
    }
}
