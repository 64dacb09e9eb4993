/*
 * Same fields as IncubatingTimer but a separate type: text time, status, percent passed.
 */
package co.dx365.dxcare.features.measurement.process.domain

data class ReturnCartridgeTimer(
    val timeLeft: String,
    val status: Int,
    val timePercentPassed: Int
)
