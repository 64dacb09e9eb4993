/*
 * Holds a decoded Wi-Fi status response: the command id, connection state, a scan flag, and
 * optional scan-item and IP configuration details. The nested types group the IP settings and
 * country parameters.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.data.models.commands.enums.EspWifiCountryPolicy
import co.dx365.igloo.data.models.commands.enums.EspWifiScanItem
import co.dx365.igloo.data.models.commands.enums.EspWifiState

data class WifiStatusModel(
    val commandId: EspCommandId,
    val state: EspWifiState,
    val scanInProgress: Boolean,
    val info: EspWifiScanItem?,
    val ipConfig: EspIpConfig?
) : BaseModel {

    data class EspWifiCountry(
        val countryCode: String,
        val startChannel: Int,
        val totalChannelNumber: Int,
        val maxTxPower: Int,
        val policy: EspWifiCountryPolicy
    )

    /**
     * Address, mask, gateway and each DNS entry use the same four-number IpAddress form.
     */
    data class EspIpConfig(
        val useStaticIp: Boolean,
        val address: IpAddress,
        val mask: IpAddress,
        val gateWay: IpAddress,
        val autoDns: Boolean,
        val dnsServers: List<IpAddress>
    )

    /**
     * The factory fills this with exactly four values, each read as one unsigned byte.
     */
    data class IpAddress(
        val address: List<Int>
    )
}
