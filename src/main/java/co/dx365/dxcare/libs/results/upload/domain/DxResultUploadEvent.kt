/*
 * Carries one lab-test result for upload, with its codes, values, units and reference ranges held
 * as string lists. applicationId is mutable because DxResultsUploadImpl.resultEvent overwrites it
 * before queuing.
 */
package co.dx365.dxcare.libs.results.upload.domain

data class DxResultUploadEvent(
    val doctorId: String,
    val facilityId: String,
    val deviceId: String,
    var applicationId: String,
    val patientId: String,
    val labTestId: String,
    val assayCount: Int,
    val performer: String,
    val code: List<String>,
    val value: List<String>,
    val testType: List<String>,
    val interpretation: List<String>,
    val units: List<String>,
    val lowReferenceRange: List<String>,
    val highReferenceRange: List<String>,
    val created: String
)
