/*
 * Maps device Wi-Fi connection states to codes for lookup from received values.
 */
package co.dx365.igloo.data.models.commands.enums

enum class EspWifiState(val code: Int) {
    DISABLED(0),
    DISCONNECTED(1),
    CONNECTING(2),
    CONNECTED_NO_INTERNET(3),
    CONNECTED_INTERNET(4),
    ;

    companion object {
        /**
         * Codes outside 0 to 4 throw NoSuchElementException.
         */
        operator fun get(code: Int): EspWifiState {
            return EspWifiState.values().first { it.code == code }
        }
    }
}
