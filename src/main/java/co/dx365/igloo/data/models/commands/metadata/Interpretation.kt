/*
 * Describes a result interpretation in V1 and V4 layouts. Both layouts share the low value,
 * measure unit, range count and ranges, and V1 also adds a customary unit and a conversion factor.
 */
package co.dx365.igloo.data.models.commands.metadata

sealed class Interpretation {
    abstract val low: Float
    abstract val measureUnit: Int
    abstract val rangeCount: Int
    abstract val ranges: List<Range>

    data class V1(
        override val low: Float,
        override val measureUnit: Int,
        val customaryUnit: Int,
        val conversion: Float,
        override val rangeCount: Int,
        override val ranges: List<Range>
    ) : Interpretation()

    data class V4(
        override val low: Float,
        override val measureUnit: Int,
        override val rangeCount: Int,
        override val ranges: List<Range>
    ) : Interpretation()
}
