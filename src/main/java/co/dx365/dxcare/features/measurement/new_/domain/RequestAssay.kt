/*
 * Carries one lab test request, linking patient, doctor and facility ids to the test's code, range
 * limits, unit and status.
 */
package co.dx365.dxcare.features.measurement.new_.domain

/**
 * All eighteen fields are Strings, including the age and the range limits.
 */
data class RequestAssay(
    val labTestRequestid:String,
    val patientId : String,
    val doctorId: String,
    val facilityId: String,
    val testId : String,
    val labTesttype : String,
    val created_request : String,
    val categoryId : String,
    val Age : String,
    val gender :  String,
    val title  : String,
    val testCode :String,
    val minRange : String,
    val maxRange : String,
    val unit : String ,
    val description : String,
    val test_info :String,
    val Status : String
)
