/*
 * Holds the command id that StopScanWifiFactory decodes from a payload.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId

data class StopScanWifiModel (val espCommandId: EspCommandId) : BaseModel
