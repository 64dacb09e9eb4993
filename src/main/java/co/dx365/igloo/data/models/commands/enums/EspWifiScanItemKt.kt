/*
 * Decodes one scan item from an IglooDataDeserializer by reading its fields in a fixed sequence.
 * The named arguments run in the order written, so that order is the wire layout: six address
 * bytes, a 33-unit SSID field, single-byte radio and security codes, then country data, a known
 * flag and a trailing byte. Enum fields go through their lenient lookups, and any exception yields
 * null.
 */
@file:JvmName("EspWifiScanItemKt")

package co.dx365.igloo.data.models.commands.enums

import co.dx365.igloo.data.models.commands.WifiStatusModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer

/**
 * The SSID field is read with one extra unit, 32 + 1 = 33.
 */
private const val ESP_SSID_SIZE_MAX = 32

/**
 * Returns null rather than throwing, so callers must handle a missing item.
 */
fun IglooDataDeserializer.extractEspWifiScanItem(): EspWifiScanItem? {
    return try {
        EspWifiScanItem(
            macAddress = listOf(u8byte(), u8byte(), u8byte(), u8byte(), u8byte(), u8byte()),
            ssid = this.string(ESP_SSID_SIZE_MAX + 1),
            channel = u8int(),
            secondChannel = EspWifiSecondChan.get(u8int()),
            level = u8int(),
            pairwiseCipher = EspWifiScanItem.EspWifiCipherType(u8int()),
            groupCipher = EspWifiScanItem.EspWifiCipherType(u8int()),
            authMode = EspWifiAuthMode.get(u8int()),
            standard = EspWifiStandard.get(u8int()),
            wpsSupport = bool(),
            country = WifiStatusModel.EspWifiCountry(
                string(3),
                u8int(),
                u8int(),
                u8int(),
                EspWifiCountryPolicy.get(u8int()),
            ),
            isKnown = bool(),
            dummy = u8int()
        )
    } catch (e: Exception) {
        // The error is printed and dropped, not rethrown.
        e.printStackTrace()
        null
    }
}
