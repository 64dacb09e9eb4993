/*
 * Converts ages between Int and text: zero shows as "<1" and parses back, while null or
 * non-numeric text gives null.
 */
package co.dx365.dxcore.domain.age

private const val INFANT_AGE_AS_TEXT = "<1"

val Int.ageAsText: String
    get() = when (this) {
        0 -> INFANT_AGE_AS_TEXT
        else -> this.toString()
    }

val String?.ageAsInt: Int?
    get() = when (this) {
        INFANT_AGE_AS_TEXT -> 0
        else -> this?.toIntOrNull()
    }
