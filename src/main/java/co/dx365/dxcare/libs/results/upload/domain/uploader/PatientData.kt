/*
 * A kotlinx-serializable lab test record that holds units, low and high reference range bounds and
 * a creation value, all stored as strings.
 */
package co.dx365.dxcare.libs.results.upload.domain.uploader

import kotlinx.serialization.Serializable

@Serializable
data class PatientData(
    val labTestid: String,
    val units: String,
    val lowReferenceRange: String,
    val highReferenceRange: String,
    val created: String
)
