package co.dx365.igloo.data.models.commands.enums

enum class EspWifiStandard(val code: Int) {
    WIFI_STANDARD_INVALID(0),
    WIFI_STANDARD_B(1), /* IEEE 802.11b */
    WIFI_STANDARD_G(2), /* IEEE 802.11g */
    WIFI_STANDARD_N(4), /* IEEE 802.11n */
    WIFI_STANDARD_LR(8), /* ESP Long Range */
    ;

    companion object {
        /**
         * Returns null for unlisted codes, including combinations such as 3.
         */
        fun get(code: Int): EspWifiStandard? {
            return EspWifiStandard.values().find { it.code == code }
        }
    }
}
