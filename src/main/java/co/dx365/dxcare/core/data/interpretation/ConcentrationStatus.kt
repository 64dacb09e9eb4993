/*
 * Maps integer codes to concentration statuses; get falls back to NOT_VALID for unknown codes, so
 * get(9) returns NOT_VALID instead of throwing.
 */
package co.dx365.dxcare.core.data.interpretation

enum class ConcentrationStatus(val code: Int) {
    NOT_VALID(0),
    VALID_RANGE(1),
    BELOW_LOWER_BOUND(2),
    EQUALS_LOWER_BOUND_AND_ZERO(3),
    ABOVE_UPPER_BOUND(4),
    CONTROL_LINE_BELOW_THRESHOLD(5);

    companion object {
        fun get(code: Int): ConcentrationStatus {
            return values().firstOrNull { it.code == code } ?: NOT_VALID
        }
    }
}
