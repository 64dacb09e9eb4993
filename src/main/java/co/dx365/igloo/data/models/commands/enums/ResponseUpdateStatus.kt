/*
 * Lists the update states a response can report, each with an integer code that get decodes.
 */
package co.dx365.igloo.data.models.commands.enums

enum class ResponseUpdateStatus (
    val code: Int
) {
    UPDATE_STATUS_IDLE      (0),
    UPDATE_STATUS_PROGRESS  (1),
    UPDATE_STATUS_FAIL      (2),
    UPDATE_STATUS_SUCCESS   (3),
    UPDATE_STATUS_DELAYED   (4);

    companion object {
        fun get(code: Int): ResponseUpdateStatus {
            // Codes outside 0..4 throw NoSuchElementException instead of returning null.
            return values().first {
                it.code == code
            }
        }
    }
}
