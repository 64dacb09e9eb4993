/*
 * Pairs each of eight named colours with an LED colour and a label hex string, and supports
 * reverse lookup from an LED colour.
 */
package co.dx365.igloo.data.models.commands.metadata

enum class BaseColor(internal val ledColor: Color, val labelColor: String) {
    Pure(Color(229, 229, 190), "#FFFFFF"),
    Mint(Color(14, 85, 14), "#6BF1C1"),
    Desert(Color(144, 116, 16), "#ECEDBD"),
    Sunset(Color(127, 65, 12), "#FFC0AC"),
    Mars(Color(150, 4, 0), "#FF9B9B"),
    Bubblegum(Color(120, 64, 110), "#FF9FDE"),
    Violet(Color(75, 95, 133), "#A6AEFC"),
    LightBlue(Color(0, 60, 124), "#B2EBF8");

    companion object {
        /**
         * Scans entries in declaration order and returns null when no entry's ledColor equals the
         * given colour.
         */
        operator fun get(color: Color): BaseColor? {
            return BaseColor.values().firstOrNull { it.ledColor == color }
        }
    }
}
