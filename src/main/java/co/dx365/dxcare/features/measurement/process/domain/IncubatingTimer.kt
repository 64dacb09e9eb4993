/*
 * Data class holding time left as text, an integer status and an integer percent passed.
 */
package co.dx365.dxcare.features.measurement.process.domain

data class IncubatingTimer(
    val timeLeft: String,
    val status: Int,
    val timePercentPassed: Int
)
