/*
 * Maps a measurement outcome to the Boolean logged as the validity of MeasurementFinished.
 */
package co.dx365.dxcare.libs.analytics.data

enum class ValidityType(val value: Boolean) {
    MEASUREMENT_SUCCESSFUL(true), MEASUREMENT_FAILED(false)
}
