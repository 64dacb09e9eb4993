/*
 * Maps code 0 to set and code 1 to clear. get throws NoSuchElementException for any other code.
 */
package co.dx365.igloo.data.models.commands

enum class SessionOperationType(val code: Int) {
    SESSION_OPERATION_SET(0),

    SESSION_OPERATION_CLEAR(1);

    companion object {
        operator fun get(code: Int): SessionOperationType {
            return values().first { it.code == code }
        }
    }
}
