/*
 * Lists the LED sub-command codes that indication payloads start with.
 */
package co.dx365.igloo.data.models.commands

enum class LedType(val code: Int) {
    RING_MODE_INDICATION_STATE(0x00),
    RING_MODE_INDICATION_RESET(0x04);

    companion object {
        /**
         * Finds the entry by linear search. An unknown code throws NoSuchElementException.
         */
        fun get(code: Int) = values().first { it.code == code }
    }
}
