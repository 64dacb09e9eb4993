/*
 * Builds the ESP write command that adds a Wi-Fi credential and serializes it into one
 * fixed-layout package. The request model holds the command id, the update flag and the
 * credential. createOutgoingMessage writes the id, the flag, the zero-padded SSID and password,
 * and zero-filled IP config and proxy blocks. Replies are parsed by AddWifiCredentialModelFactory.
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

class AddWifiCredentialCommand(
    private val ssid: String,
    private val password: String,
) : DxCommand() {

    override val dxGroupType = DxGroupType.ESP
    override val dxCommandType = DxCommandType.WRITE

    override val requestModel = AddWifiCredentialRequestModel(
        espCommandId = EspCommandId.ADD_WIFI_CREDENTIAL,
        update = false,
        espCredential = AddWifiCredentialRequestModel.EspCredential(
            ssid = ssid,
            password = password,
            espIpConfig = null,
            proxyEnabled = null,
            proxy = null,
        ),
    )

    override val responseModelFactory: BaseModel.Factory
        get() = AddWifiCredentialModelFactory()

    override fun createOutgoingMessage(): IglooMessage.Outgoing =
        super.createOutgoingMessage().apply {
            this.data = iglooSerializer {
                u8(requestModel.espCommandId.code)
                bool(requestModel.update)

                // ESPCredentialNoStr
                string(ssid)
                // Fills the SSID slot out to 33 counted in characters: a 7-character SSID gets 26
                // zero bytes, and one of 33 or more characters gets none.
                for (i in 0 until 33 - ssid.length) {
                    u8(0)
                }

                // ESPCredentialNoStr
                string(password)
                // Same padding for the password slot of 65: an 8-character password gets 57 zero
                // bytes.
                for (i in 0 until 65 - password.length) {
                    u8(0)
                }

                // ESPIPConfig
                for (i in 0 until 22) {
                    // The 22-byte IP config block is all zeros, matching the null espIpConfig in
                    // requestModel.
                    u8(0)
                }

                // Proxy
                bool(false)

                // EspProxy
                for (i in 0 until 168) {
                    // The proxy flag above is written false and its 168-byte block zeroed,
                    // matching the null proxy fields in requestModel.
                    u8(0)
                }
            }.asSinglePackage()
        }

}
