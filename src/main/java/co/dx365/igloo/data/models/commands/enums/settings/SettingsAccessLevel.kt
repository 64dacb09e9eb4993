/*
 * Access levels for settings with integer codes, where get throws NoSuchElementException for codes
 * other than 0 and 1.
 */
package co.dx365.igloo.data.models.commands.enums.settings

enum class SettingsAccessLevel(val code: Int) {
    PUBLIC(0),
    SYSTEM(1);

    companion object {
        fun get(code: Int): SettingsAccessLevel = values().first { it.code == code }
    }
}
