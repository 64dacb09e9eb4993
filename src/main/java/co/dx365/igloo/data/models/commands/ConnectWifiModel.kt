/*
 * Carries the ESP command id that both Wi-Fi commands use as their request model.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId

data class ConnectWifiModel(
    val espCommandId: EspCommandId
) : BaseModel
