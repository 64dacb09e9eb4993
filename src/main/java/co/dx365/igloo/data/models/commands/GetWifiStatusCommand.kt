/*
 * Builds a read request under the ESP group for the Wi-Fi status. Its payload comes from a fixed
 * request model, and WifiStatusModelFactory parses the reply.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.domain.parser.iglooSerializer

class GetWifiStatusCommand(): DxCommand() {
    override val dxGroupType: DxGroupType = DxGroupType.ESP
    override val dxCommandType: DxCommandType = DxCommandType.READ
    override val responseModelFactory: WifiStatusModelFactory = WifiStatusModelFactory()
    /**
     * The model is fixed when the object is built, so every instance sends WIFI_GET_STATUS
     * followed by a zero byte.
     */
    override val requestModel: RequestWifiStatusModel = RequestWifiStatusModel(EspCommandId.WIFI_GET_STATUS, 0x00)

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        return super.createOutgoingMessage().apply {
            // The payload is two bytes in this order: the command id code, then the dummy value.
            data = iglooSerializer {
                this.u8(requestModel.commandId.code)
                this.u8(requestModel.dummy)
            }.asSinglePackage()
        }
    }
}
