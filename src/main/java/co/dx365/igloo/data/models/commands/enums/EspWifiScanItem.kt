/*
 * Holds one decoded Wi-Fi scan result, with the access point's MAC address, radio settings,
 * security settings and country data, and formats the address as colon-separated hex text.
 */
package co.dx365.igloo.data.models.commands.enums

import co.dx365.dxcore.utils.toHexString
import co.dx365.igloo.data.models.commands.WifiStatusModel

data class EspWifiScanItem(
    val macAddress: List<Byte>,
    val ssid: String,
    val channel: Int,
    val secondChannel: EspWifiSecondChan,
    val level: Int,
    val pairwiseCipher: EspWifiCipherType,
    val groupCipher: EspWifiCipherType,
    val authMode: EspWifiAuthMode,
    val standard: EspWifiStandard?,
    val wpsSupport: Boolean,
    val country: WifiStatusModel.EspWifiCountry,
    val isKnown: Boolean,
    val dummy: Int,
) {
    /**
     * Splits the hex text into two-character pieces, one per byte, adding a colon after all but
     * the last; an empty address list makes the list size negative and throws.
     */
    val macAddressText: String
        get() = macAddress.toByteArray().toHexString().let {
            val addressHexList = MutableList(macAddress.size - 1) { i -> it.substring(i * 2, i * 2 + 2) + ":" }
            addressHexList.add(it.substring(macAddress.size * 2 - 2))
            addressHexList.joinToString(separator = "")
        }

    /**
     * Wraps the raw cipher code without mapping it to named values.
     */
    data class EspWifiCipherType(val code: Int)
}
