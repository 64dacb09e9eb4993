/*
 * Maps integer codes 1–4 to colour zones; get throws NoSuchElementException for any other code.
 */
package co.dx365.dxcare.core.data.interpretation

enum class ColorZone(val code: Int) {
    RED(1),
    YELLOW(2),
    GREEN(3),
    GREY(4);

    companion object {
        fun get(code: Int): ColorZone {
            return values().first { it.code == code }
        }
    }
}
