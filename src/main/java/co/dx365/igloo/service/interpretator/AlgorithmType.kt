/*
 * Maps integer codes to algorithm variants; get throws NoSuchElementException for unknown codes.
 */
package co.dx365.igloo.service.interpretator

enum class AlgorithmType(val code: Int) {
    ALGORITHM_CUT_OFF(1),
    ALGORITHM_5PL(2);

    companion object {

        operator fun get(code: Int) = values().first { it.code == code }

    }
}
