/*
 * Defines one row of the results table: a test result's value, code, units, reference range and
 * interpretation, with the patient, doctor, facility, device and application it belongs to.
 */
package co.dx365.dxcare.libs.results.upload.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id stays null when saving so Room assigns it; rows read back carry the id that deleteResult
 * needs.
 */
@Entity(tableName = RESULTS_UPLOAD_TABLE)
data class ResultEntity(@PrimaryKey(autoGenerate = true) val id: Long? = null,
                        val patientId: String,
                        val doctorId: String,
                        val facilityId: String,
                        val deviceId: String,
                        val applicationId: String,
                        val labTestId: String,
                        val assayCount: Int,
                        val performer: String,
                        val code: String,
                        val value: String,
                        val testType: String,
                        val interpretation: String,
                        val units: String,
                        val lowReferenceRange: String,
                        val highReferenceRange: String,
                        val created: String)
