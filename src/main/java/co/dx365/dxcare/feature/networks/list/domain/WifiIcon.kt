/*
 * Buckets a 0–100 signal level into four icon bands.
 */
package co.dx365.dxcare.feature.networks.list.domain

enum class WifiIcon(
    private val min: Int,
    private val max: Int
) {
    WIFI_WEAK_SIGNAL(
        min = 0,
        max = 25
    ),
    WIFI_LOW_SIGNAL(
        min = 26,
        max = 50
    ),
    WIFI_MEDIUM_SIGNAL(
        min = 51,
        max = 75
    ),
    WIFI_HIGH_SIGNAL(
        min = 76,
        max = 100
    );

    companion object {

        /**
         * Returns the first band that contains value, so 60 falls in 51..75 and gives
         * WIFI_MEDIUM_SIGNAL. A value outside 0..100, such as -1 or 101, has no band, and first
         * then throws NoSuchElementException.
         */
        fun get(value: Int): WifiIcon =
            values().first { value in it.min..it.max }

    }
}
