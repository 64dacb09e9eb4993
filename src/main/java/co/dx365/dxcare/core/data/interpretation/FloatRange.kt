/*
 * Serializable holder of a float minimum and maximum.
 */
package co.dx365.dxcare.core.data.interpretation

import java.io.Serializable

data class FloatRange(
    val min: Float,
    val max: Float
) : Serializable
