/*
 * Names setting value types with integer codes 0 through 3.
 */
package co.dx365.igloo.data.models.commands.enums.settings

enum class SettingsTypeId (
    val code: Int
) {
    WIDE_COLOR  (0),
    BOOL        (1),
    STRING      (2),
    INT         (3);

    companion object {
        fun get(code: Int): SettingsTypeId {
            // Each call scans values(), which allocates a fresh array, and an unmatched code
            // throws NoSuchElementException.
            return values().first {
                it.code == code
            }
        }
    }
}
