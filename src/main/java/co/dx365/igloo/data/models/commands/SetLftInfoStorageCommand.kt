/*
 * Builds a write request for the LFT_INFO_STORAGE group that carries a caller-supplied byte blob
 * behind a STORE command code. The payload is a one-byte command code, a 32-bit length and the raw
 * bytes, sent as a multiple-packet message. Replies are parsed by GetLftInfoStorageCommandFactory.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DataPacket
import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.commands.enums.LftInfoStorageCommand
import co.dx365.igloo.domain.parser.iglooSerializer

class SetLftInfoStorageCommand(private val lftInfoData: ByteArray) : DxCommand() {
    override val dxGroupType: DxGroupType = DxGroupType.LFT_INFO_STORAGE
    override val dxCommandType: DxCommandType = DxCommandType.WRITE
    override val responseModelFactory: GetLftInfoStorageCommandFactory = GetLftInfoStorageCommandFactory()
    override val requestModel: SetLftInfoStorageRequestModel =
        SetLftInfoStorageRequestModel(LftInfoStorageCommand.STORE, lftInfoData)

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        val out = iglooSerializer {
            u8(requestModel.lftInfoCommand.code)
            // The length prefix tells the receiver where the blob ends. For a 300-byte blob it
            // holds 300, so the whole payload is 1 + 4 + 300 = 305 bytes.
            u32_t(lftInfoData.size)
            byteArray(lftInfoData)
        }
        return super.createOutgoingMessage().apply {
            // Unlike the other commands here, the data goes out as a MultiplePacket sized by the
            // serialized total rather than as a single package.
            data = DataPacket.MultiplePacket(out, out.size())
        }
    }
}
