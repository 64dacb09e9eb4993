/*
 * Maps result codes to types. get throws NoSuchElementException for any code other than 0.
 */
package co.dx365.igloo.data.models.commands

enum class ConcentrationResultType(val code: Int) {
    CONCENTRATION_AND_INTERPRETATION(0);

    companion object {
        fun get(code: Int) = ConcentrationResultType.values().first { it.code == code }
    }
}
