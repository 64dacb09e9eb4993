/*
 * Holds the continue flag, chosen age, employee name, patient id and a nullable isMale.
 */
package co.dx365.dxcare.features.measurement.new_.domain

data class State(
    val canContinue: Boolean,
    val selectedAge: String,
    val employeeName: String,
    val patientId: String,
    val isMale: Boolean?
)
