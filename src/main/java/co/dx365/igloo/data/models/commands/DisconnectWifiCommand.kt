/*
 * Builds the ESP write command that asks the device to disconnect from Wi-Fi. Its request model is
 * a ConnectWifiModel carrying WIFI_DISCONNECT, and replies go through DisconnectWifiModelFactory.
 * The outgoing data is one package: the command id byte, then the zero padding added by
 * addZeroByteUntilBeFixed.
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

class DisconnectWifiCommand : DxCommand() {

    override val dxGroupType: DxGroupType = DxGroupType.ESP
    override val dxCommandType: DxCommandType = DxCommandType.WRITE
    override val responseModelFactory: BaseModel.Factory
        get() = DisconnectWifiModelFactory()
    override val requestModel = ConnectWifiModel(EspCommandId.WIFI_DISCONNECT)

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        val outgoingMessage = super.createOutgoingMessage()

        val serializer = iglooSerializer {
            u8(requestModel.espCommandId.code)
            addZeroByteUntilBeFixed()
        }

        outgoingMessage.data = serializer.asSinglePackage()

        return outgoingMessage
    }
}
