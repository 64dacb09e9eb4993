/*
 * Holds the ESP command id, entry count and start index sent in a Wi-Fi scan-result request.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId

data class GetScanResultWifiRequestModel(
    val espCommandId: EspCommandId,
    val count: Int,
    val index: Int,
): BaseModel
