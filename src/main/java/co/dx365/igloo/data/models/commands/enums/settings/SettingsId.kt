/*
 * Identifies settings by integer code, and the codes are not contiguous because 1 is skipped.
 */
package co.dx365.igloo.data.models.commands.enums.settings

enum class SettingsId (
    val code: Int
) {
    BASE_COLOR          (0),
    DEVICE_NAME         (2),
    FLAG_AUTO_UPDATE    (3);

    companion object {
        fun get(code: Int): SettingsId {
            // get(1) therefore throws NoSuchElementException, as does any code missing from the
            // list.
            return values().first {
                it.code == code
            }
        }
    }
}
