/*
 * Holds the ESP command id read back from a Wi-Fi disconnect reply.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId

data class DisconnectWifiModel(
    val espCommandId: EspCommandId
) : BaseModel
