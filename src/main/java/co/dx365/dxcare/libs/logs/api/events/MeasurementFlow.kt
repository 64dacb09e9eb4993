/*
 * Gives each measurement flow its lowercase attribute value.
 */
package co.dx365.dxcare.libs.logs.api.events

enum class MeasurementFlow(val value: String) {
    LABORATORY("laboratory"),
    CLINICAL("clinical")
}
