/*
 * Maps the country policy codes, with INVALID for anything unrecognised.
 */
package co.dx365.igloo.data.models.commands.enums

enum class EspWifiCountryPolicy(val code: Int) {
    AUTO(0),
    MANUAL(1),
    INVALID(-1),
    ;

    companion object {
        /**
         * Unmatched codes, such as 2, resolve to INVALID.
         */
        fun get(code: Int): EspWifiCountryPolicy {
            return EspWifiCountryPolicy.values().find { it.code == code } ?: INVALID
        }
    }
}
