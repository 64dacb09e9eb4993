/*
 * Maps ESP Wi-Fi authentication modes to integer codes; lookups never fail because unknown codes
 * fall back to a catch-all constant.
 */
package co.dx365.igloo.data.models.commands.enums

enum class EspWifiAuthMode(val code: Int) {
    WIFI_AUTH_MODE_OPEN(0),
    WIFI_AUTH_MODE_WEP(1),
    WIFI_AUTH_MODE_WPA_PSK(2),
    WIFI_AUTH_MODE_WPA2_PSK(3),
    WIFI_AUTH_MODE_WPA_WPA2_PSK(4),
    WIFI_AUTH_MODE_WPA2_ENTERPRISE(5),
    WIFI_AUTH_MODE_MAX(-1);

    companion object {
        /**
         * Any code without a match, for example 7, returns WIFI_AUTH_MODE_MAX instead of throwing.
         */
        fun get(code: Int): EspWifiAuthMode {
            return EspWifiAuthMode.values().find { it.code == code } ?: WIFI_AUTH_MODE_MAX
        }
    }
}
