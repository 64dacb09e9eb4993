/*
 * Builds the ESP write command that asks the device to connect to the Wi-Fi network named by ssid.
 * Replies are parsed by ConnectWifiModelFactory. createOutgoingMessage takes the base message and
 * replaces its data with a single package. That package holds the WIFI_CONNECT id byte, the ssid,
 * zero padding and a zero 32-bit value.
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

class ConnectWifiCommand(
    private val ssid: String
) : DxCommand() {

    override val dxGroupType: DxGroupType = DxGroupType.ESP
    override val dxCommandType: DxCommandType = DxCommandType.WRITE
    override val responseModelFactory: BaseModel.Factory
        get() = ConnectWifiModelFactory()
    override val requestModel = ConnectWifiModel(EspCommandId.WIFI_CONNECT)

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        val outgoingMessage = super.createOutgoingMessage()

        val serializer = iglooSerializer {
            u8(requestModel.espCommandId.code)
            string(ssid)
            // Pads up to 33 using ssid.length, so a 10-character ssid gets 23 zero bytes. An ssid
            // longer than 33 characters gets none, because the range is empty.
            for (i in 0 until 33 - ssid.length)
                u8(0)
            u32(0)
        }

        outgoingMessage.data = serializer.asSinglePackage()

        return outgoingMessage
    }
}
