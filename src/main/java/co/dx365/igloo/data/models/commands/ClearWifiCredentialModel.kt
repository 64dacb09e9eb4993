/*
 * Reply to a Wi-Fi credential clear, holding only its ESP command id.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId

data class ClearWifiCredentialModel(
    val espCommandId: EspCommandId
) : BaseModel
