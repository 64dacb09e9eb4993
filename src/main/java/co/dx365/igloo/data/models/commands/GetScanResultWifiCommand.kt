/*
 * Asks the ESP group for Wi-Fi scan results, requesting up to 50 entries starting at index 0.
 * createOutgoingMessage keeps the base message and sets its data from the fixed request model. The
 * custom getter builds a new GetScanResultWifiModelFactory, which parses the reply, each time the
 * property is read.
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

class GetScanResultWifiCommand : DxCommand() {
    override val dxGroupType = DxGroupType.ESP
    override val dxCommandType = DxCommandType.READ
    override val responseModelFactory: BaseModel.Factory
        get() = GetScanResultWifiModelFactory()
    override val requestModel = GetScanResultWifiRequestModel(
        espCommandId = EspCommandId.GET_SCAN_RESULT,
        count = 50,
        index = 0
    )

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        return super.createOutgoingMessage().apply {
            // Payload order is command id byte, then count, then index as 16-bit values; with a
            // two-byte u16 that makes 1 + 2 + 2 = 5 bytes. The reply repeats the same three fields
            // in this order.
            data = iglooSerializer {
                u8(requestModel.espCommandId.code)
                u16_t(requestModel.count)
                u16_t(requestModel.index)
            }.asSinglePackage()
        }
    }
}
