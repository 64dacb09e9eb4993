/*
 * Holds the ESP command id that StartScanWifiFactory reads from a reply.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId

data class StartScanWifiModel(
    val espCommandId: EspCommandId
) : BaseModel
