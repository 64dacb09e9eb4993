/*
 * Maps result types to integer codes 1–6 and back, and derives a type from an
 * InterpretationResult.
 */
package co.dx365.dxcare.core.data.interpretation

enum class ResultType(val code: Int) {
    EXACT(1),
    RANGED(2),
    BELOW_MINIMUM(3),
    ABOVE_MAXIMUM(4),
    EQUALS_LOWER_BOUND_AND_ZERO(5),
    QUALITY(6);


    companion object {
        /**
         * Lookup by code throws NoSuchElementException when no entry matches, as with get(7).
         */
        fun get(code: Int): ResultType {
            return values().first { it.code == code }
        }
        /**
         * Picks a type from the InterpretationResult subclass: each quantitative subclass maps to
         * its own entry, and any qualitative result maps to QUALITY.
         */
        fun get(interpretationResult: InterpretationResult): ResultType =
            when (interpretationResult) {
                is InterpretationResult.Quantitative -> {
                    // This when has no else branch, so a new Quantitative subclass must be mapped
                    // here before the code compiles.
                    when (interpretationResult) {
                        is InterpretationResult.Quantitative.ExactValue -> EXACT

                        is InterpretationResult.Quantitative.RangedValue -> RANGED

                        is InterpretationResult.Quantitative.BelowMinimumValue -> BELOW_MINIMUM

                        is InterpretationResult.Quantitative.AboveMaximumValue -> ABOVE_MAXIMUM

                        is InterpretationResult.Quantitative.EqualsLowerBoundAndZero -> EQUALS_LOWER_BOUND_AND_ZERO
                    }
                }

                is InterpretationResult.Qualitative -> QUALITY
            }
    }
}
