/*
 * Immutable holder for a measurement test's identity, version, name and timing values.
 */
package co.dx365.dxcare.features.measurement.process.domain.interactor

data class MeasurementMetadata(
    val id: Int,
    val version: Int,
    val testName: String,
    val fullTestTime: Int,
    val incubationTimeSec: Int
)
