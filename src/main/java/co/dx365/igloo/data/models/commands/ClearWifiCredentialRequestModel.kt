/*
 * Request fields for clearing Wi-Fi credentials: ESP command id, clear-all flag and ssid.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId

data class ClearWifiCredentialRequestModel(
    val espCommandId: EspCommandId,
    val clearAll: Boolean,
    val ssid: String
) : BaseModel
