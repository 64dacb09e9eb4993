/*
 * Names the two system command ids, whose codes are 22 and 23.
 */
package co.dx365.igloo.data.models.commands.enums

enum class SystemCommandId (
    val code: Int
) {
    SYS_FORCE_LOCAL_UPDATE  (22),
    SYS_GET_UPDATE_STATUS   (23);

    companion object {
        fun get(code: Int): SystemCommandId {
            // Any other id, such as 0, throws NoSuchElementException.
            return values().first {
                it.code == code
            }
        }
    }
}
