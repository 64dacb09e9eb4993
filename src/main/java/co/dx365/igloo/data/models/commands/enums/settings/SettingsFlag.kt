/*
 * Integer-coded flags for a settings change, where get decodes 0 and 1 and throws on anything
 * else.
 */
package co.dx365.igloo.data.models.commands.enums.settings

enum class SettingsFlag (
    val code: Int
) {
    NONE (0),
    IMMEDIATELY (1);

    companion object {
        fun get(code: Int): SettingsFlag {
            return values().first {
                it.code == code
            }
        }
    }
}
