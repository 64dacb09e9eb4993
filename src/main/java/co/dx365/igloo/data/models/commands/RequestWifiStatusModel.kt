/*
 * Pairs an EspCommandId with an extra integer field, as a BaseModel.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId

data class RequestWifiStatusModel(
    val commandId: EspCommandId,
    // Some unused value
    val dummy: Int
) : BaseModel
