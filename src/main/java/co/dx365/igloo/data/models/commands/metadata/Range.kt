/*
 * Holds one interpretation range: its upper bound, result code and normal flags.
 */
package co.dx365.igloo.data.models.commands.metadata

data class Range (
    val high: Float,
    val result: Int,
    val normalRange: Boolean,
    val noExactConcentration: Boolean
)
