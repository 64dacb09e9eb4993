/*
 * Maps secondary-channel positions to codes, resolving any integer by its sign.
 */
package co.dx365.igloo.data.models.commands.enums

enum class EspWifiSecondChan(val code: Int) {
    WIFI_SECOND_CHAN_NONE(0),
    WIFI_SECOND_CHAN_ABOVE(1),
    WIFI_SECOND_CHAN_BELOW(-1),
    ;

    companion object {
        /**
         * Only zero gives NONE; any negative gives BELOW and any positive, such as 2, gives ABOVE.
         */
        fun get(code: Int): EspWifiSecondChan {
            return when {
                code == 0 -> WIFI_SECOND_CHAN_NONE
                code < 0 -> WIFI_SECOND_CHAN_BELOW
                else -> WIFI_SECOND_CHAN_ABOVE
            }
        }
    }
}
