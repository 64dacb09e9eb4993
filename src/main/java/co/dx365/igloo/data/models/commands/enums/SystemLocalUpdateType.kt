/*
 * Decodes the integer timing code of a local update, where only 0 and 1 are valid.
 */
package co.dx365.igloo.data.models.commands.enums

enum class SystemLocalUpdateType (
    val code: Int
) {
    NOW (0),
    LATER(1);

    companion object {
        fun get(code: Int): SystemLocalUpdateType {
            // Other codes throw NoSuchElementException.
            return values().first {
                it.code == code
            }
        }
    }
}
