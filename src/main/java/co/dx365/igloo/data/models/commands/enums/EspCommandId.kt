/*
 * Maps each ESP command identifier to its integer code, with a companion lookup from a received
 * code back to the constant.
 */
package co.dx365.igloo.data.models.commands.enums

enum class EspCommandId(val code: Int) {
    ADD_WIFI_CREDENTIAL(3),
    WIFI_CONNECT(4),
    CLEAR_WIFI_CREDENTIAL(5),
    GET_UPDATE_STATUS(7),
    GET_WIFI_CREDENTIAL(8),
    START_SCAN(9),
    STOP_SCAN(10),
    GET_SCAN_RESULT(11),
    WIFI_SET_ENABLED(12),
    WIFI_GET_STATUS(13),
    WIFI_DISCONNECT(14),
    ;

    companion object {
        /**
         * Scans the constants for the matching code, so EspCommandId[9] gives START_SCAN; an
         * unlisted code such as 6 throws NoSuchElementException.
         */
        operator fun get(code: Int): EspCommandId {
            return EspCommandId.values().first { it.code == code }
        }
    }
}
