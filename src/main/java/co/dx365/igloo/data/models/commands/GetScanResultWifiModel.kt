/*
 * Holds one page of Wi-Fi scan results: the repeated command id, count and index, the total number
 * of networks, whether scanning is still active, and the parsed entries.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.data.models.commands.enums.EspWifiScanItem

data class GetScanResultWifiModel(
    val espCommandId: EspCommandId,
    val count: Int,
    val index: Int,
    val totalNetworks: Int,
    val isScanningActive: Boolean,
    val scanItems: List<EspWifiScanItem>,
): BaseModel
