/*
 * Carries the identifiers and details of one measurement as a Serializable value; only
 * isIncubationRequired can change after creation.
 */
package co.dx365.dxcare.core.data.measurement

import java.io.Serializable

data class MeasurementInfo(
    val patientId: String,
    val doctorId: String,
    val labTestRequestId: String,
    val testName: String,
    val patientAge: Int?,
    val isMale: Boolean?,
    val employeeName: String,
    var isIncubationRequired: Boolean,
    val deviceName: String,
    val measurementId: String,
) : Serializable
