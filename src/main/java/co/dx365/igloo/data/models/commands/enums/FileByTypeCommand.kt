/*
 * Pairs each file operation with a one-byte code.
 */
package co.dx365.igloo.data.models.commands.enums

enum class FileByTypeCommand (
    val code: Byte
) {
    CREATE(1),
    WRITE (2),
    READ (3),
    REMOVE (4),
    LIST (5);

    companion object {
        fun get(code: Byte): FileByTypeCommand {
            // Scans all constants, so a byte outside 1..5 throws NoSuchElementException.
            return values().first {
                it.code == code
            }
        }
    }
}
