/*
 * Builds a write request to the ESP group that stops a Wi-Fi scan. Its only field is the STOP_SCAN
 * command id. That id is written as one byte, padded with zero bytes by the serializer and sent as
 * a single package, and replies are parsed by StopScanWifiFactory.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.domain.parser.iglooSerializer

class StopScanWifiCommand : DxCommand() {

    override val dxGroupType: DxGroupType = DxGroupType.ESP
    override val dxCommandType: DxCommandType = DxCommandType.WRITE
    // a new factory is created on every access
    override val responseModelFactory: BaseModel.Factory
        get() = StopScanWifiFactory()
    override val requestModel: StopScanWifiModel =
        StopScanWifiModel(
            espCommandId = EspCommandId.STOP_SCAN
        )

    override fun createOutgoingMessage(): IglooMessage.Outgoing =
        super.createOutgoingMessage().apply {
            data = iglooSerializer {
                u8(requestModel.espCommandId.code)
                // The padding comes from addZeroByteUntilBeFixed, so the command id is the only
                // byte here that is not padding.
                addZeroByteUntilBeFixed()
            }.asSinglePackage()
        }
}
