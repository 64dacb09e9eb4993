/*
 * Maps timer use to the measurementMode string sent with MeasurementStarted.
 */
package co.dx365.dxcare.libs.analytics.data

enum class MeasurementMode(val value: String) {
    WITH_TIMER("endpoint"), WITHOUT_TIMER("instant")
}
