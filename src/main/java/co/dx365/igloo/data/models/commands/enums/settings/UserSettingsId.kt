/*
 * Holds one user setting id with code 5, so get returns it for 5 and throws NoSuchElementException
 * otherwise.
 */
package co.dx365.igloo.data.models.commands.enums.settings

enum class UserSettingsId (
    val code: Int
) {
    SET_DEVICE_NAME(5);

    companion object {
        fun get(code: Int): UserSettingsId {
            return values().first {
                it.code == code
            }
        }
    }
}
