/*
 * Pairs each storage operation with a one-byte code, numbered from 0.
 */
package co.dx365.igloo.data.models.commands.enums

enum class LftInfoStorageCommand (
    val code: Byte
) {
    STORE       (0),
    LOAD        (1),
    GET_LIST    (2),
    CLEAR       (3),
    CLEAR_ALL   (4);

    companion object {
        fun get(code: Byte): LftInfoStorageCommand {
            // A negative byte or one above 4 throws NoSuchElementException.
            return values().first {
                it.code == code
            }
        }
    }
}
