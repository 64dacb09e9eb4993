/*
 * Holds the ESP command id and the two scan flags that StartScanWifiCommand writes. The flags are
 * mutable until serialization.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId

data class StartScanWifiRequestModel(
    val espCommandId: EspCommandId,
    var filterOutDuplicateSsid: Boolean,
    var blocking: Boolean
) : BaseModel
