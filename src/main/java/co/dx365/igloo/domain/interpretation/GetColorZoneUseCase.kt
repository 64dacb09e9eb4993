/*
 * Classifies a concentration against a float range. The three GREEN branches together cover every
 * value from min to max inclusive, whether it falls in the inner band or in either 10% edge band.
 * Anything outside that span, including NaN, yields RED.
 */
package co.dx365.igloo.domain.interpretation

import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.interpretation.FloatRange

class GetColorZoneUseCase {
    fun getColorZone(concentration: Float, floatRange: FloatRange): ColorZone {
        val greenZoneThreshold = /* 10% */ 0.1f
        // The green-zone bounds sit 10% of the width in from each end: for range 0 to 10 they are
        // 1 and 9, so 0.5 matches the second branch.
        val minGreenZone = floatRange.min + ((floatRange.max - floatRange.min) * greenZoneThreshold)
        val maxGreenZone = floatRange.max - ((floatRange.max - floatRange.min) * greenZoneThreshold)
        return when {
            concentration >= minGreenZone && concentration <= maxGreenZone -> ColorZone.GREEN
            concentration >= floatRange.min && concentration <= minGreenZone -> ColorZone.GREEN
            concentration >= maxGreenZone && concentration <= floatRange.max -> ColorZone.GREEN
            else -> ColorZone.RED
        }
    }
}
