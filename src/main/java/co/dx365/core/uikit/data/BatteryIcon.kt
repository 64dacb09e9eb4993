/*
 * Classifies a battery level into an icon category by inclusive ranges.
 */
package co.dx365.core.uikit.data

enum class BatteryIcon(
    private val min: Int,
    private val max: Int
) {
    // DO NOT REORDER ITEMS
    ZERO(0, 9),
    NORMAL(10, 29),
    FULLY_CHARGE(30, 100),
    CHARGING(-1, -1),
    NEW_DEVICE(-1, -1);

    companion object {

        fun get(batteryLevel: Int): BatteryIcon {
            // The first match in declaration order wins, so -1 gives CHARGING and never
            // NEW_DEVICE; an unmatched level such as 101 throws.
            return values().first { value ->
                val min = value.min
                val max = value.max
                return@first batteryLevel in min..max
            }
        }
    }
}
