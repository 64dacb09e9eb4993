package co.dx365.dxcare.libs.results.upload.data

/**
 * A queued result as read back for upload; id is the row that clearing deletes.
 */
data class ResultEntry(
    val patientId: String,
    val doctorId: String,
    val facilityId: String,
    val deviceId: String,
    val applicationId: String,
    val labTestId: String,
    val assayCount: Int,
    val performer: String,
    val code: List<String>,
    val value: List<String>,
    val testType: List<String>,
    val interpretation: List<String>,
    val units: List<String>,
    val created: String,
    val lowReferenceRange: List<String>,
    val highReferenceRange: List<String>,
    val id: Long
)
