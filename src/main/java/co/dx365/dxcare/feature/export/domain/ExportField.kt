/*
 * Lists the columns an export can hold: patient, assay, result, reference range, date, lot and
 * staff values.
 */
package co.dx365.dxcare.feature.export.domain

enum class ExportField {

    PATIENT_ID,
    AGE,
    SEX,
    TEST_NAME,
    LOINC_NUM,
    ASSAY_NAME,
    RESULT,
    UNIT_NAME,
    MIN_REFERENCE_RANGE,
    MAX_REFERENCE_RANGE,
    INTERPRETATION_NAME,
    MEASUREMENT_DATE,
    LOT,
    REF_NUMBER,
    EXPIRED,
    MEASUREMENT_TIME,
    EMPLOYEE_NAME,
    REFERENCE_INTERPRETATION_LIST
}
