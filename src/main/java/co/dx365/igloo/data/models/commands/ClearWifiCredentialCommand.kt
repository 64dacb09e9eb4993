/*
 * Builds an ESP-group write command that clears a stored Wi-Fi credential for an ssid, with
 * clearAll always true. createOutgoingMessage packs the request into one fixed-layout package.
 * Each read of responseModelFactory creates a new ClearWifiCredentialModelFactory for the reply.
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

class ClearWifiCredentialCommand constructor(
    private val ssid: String
) : DxCommand() {

    override val dxGroupType: DxGroupType = DxGroupType.ESP

    override val dxCommandType: DxCommandType = DxCommandType.WRITE

    override val responseModelFactory: BaseModel.Factory
        get() = ClearWifiCredentialModelFactory()

    override val requestModel = ClearWifiCredentialRequestModel(
        espCommandId = EspCommandId.CLEAR_WIFI_CREDENTIAL,
        clearAll = true,
        ssid = ssid
    )

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        val outgoing = super.createOutgoingMessage()

        outgoing.data = iglooSerializer {
                u8(requestModel.espCommandId.code)
                bool(requestModel.clearAll)
                string(ssid)
                // pad the ssid field with zero bytes up to 33 bytes
                repeat(33 - ssid.length) {
                    u8(0)
                }
                // A zero 32-bit value follows the padded ssid, before the final fill.
                u32(0)
                // pad the remaining bytes with zeros up to the fixed package size
                addZeroByteUntilBeFixed()
            }.asSinglePackage()

        return outgoing
    }


}
