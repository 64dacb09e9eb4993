/*
 * Describes the add-credential request: command id, update flag and a credential with optional IP
 * config and proxy settings. AddWifiCredentialCommand serializes only the id, the flag, the SSID
 * and the password, and zeroes the rest.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId

data class AddWifiCredentialRequestModel(
    val espCommandId: EspCommandId,
    val update: Boolean,
    val espCredential: EspCredential,
) : BaseModel {
    data class EspCredential(
        val ssid: String,
        val password: String?,
        val espIpConfig: WifiStatusModel.EspIpConfig?,
        val proxyEnabled: Boolean?,
        val proxy: EspProxy?,
    ) {
        data class EspProxy(
            val server: String,
            val port: Int,
            val auth: Boolean,
            val user: String,
            val password: String,
        )
    }
}
