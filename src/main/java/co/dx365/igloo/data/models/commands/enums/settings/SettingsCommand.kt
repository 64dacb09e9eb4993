/*
 * Pairs each settings operation with an integer code that get maps back to the constant.
 */
package co.dx365.igloo.data.models.commands.enums.settings

enum class SettingsCommand (
    val code: Int
) {
    SET_SETTING(0),
    GET_SETTING(1),
    GET_LIST(2);

    companion object {
        fun get(code: Int): SettingsCommand {
            // A code of 3 or more throws NoSuchElementException.
            return values().first {
                it.code == code
            }
        }
    }
}
