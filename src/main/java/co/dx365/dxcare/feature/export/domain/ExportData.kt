/*
 * Holds one test measurement as plain values: all are strings except the two reference range
 * bounds, which are nullable floats and so may be absent.
 */
package co.dx365.dxcare.feature.export.domain

/**
 * As a data class, records with equal fields compare equal, and copy() can change single fields.
 */
data class ExportData(
    val patientId: String,
    val age: String,
    val sex: String,
    val testName: String,
    val loincNum: String,
    val assayName: String,
    val result: String,
    val unitName: String,
    val minReferenceRange: Float?,
    val maxReferenceRange: Float?,
    val interpretationName: String,
    val measurementDate: String,
    val lot: String,
    val manufacturer: String,
    val expiredDate: String,
    val measurementTime: String,
    val employeeName: String,
    val referenceInterpretationList: String,
)
