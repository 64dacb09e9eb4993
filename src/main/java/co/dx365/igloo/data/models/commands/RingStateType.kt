/*
 * Maps integer codes to ring indication states. get returns the state whose code matches and
 * throws NoSuchElementException when none does.
 */
package co.dx365.igloo.data.models.commands

enum class RingStateType(val code: Int) {
    INDICATION_STATE_RESET(30),

    INDICATION_STATE_CARTRIDGE_INSERT(17),

    INDICATION_STATE_PROCESS(21);

    companion object {
        operator fun get(code: Int): RingStateType {
            return values().first { it.code == code }
        }
    }
}
