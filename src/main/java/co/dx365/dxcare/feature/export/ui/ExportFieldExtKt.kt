/*
 * Maps each export field to its localized display name from string resources.
 */
package co.dx365.dxcare.feature.export.ui

import android.content.Context
import co.dx365.dxcare.feature.export.R
import co.dx365.dxcare.feature.export.domain.ExportField
import co.dx365.dxcore.utils.exhaustive

internal fun ExportField.getFieldName(context: Context): String {
    // The `when` over the enum is exhaustive, so adding an `ExportField` constant stops
    // compilation until it gets a label here. Some resource keys differ from the constant names:
    // `LOINC_NUM` uses the assay-code label and `REF_NUMBER` the factory label.
    val fieldNameId = when (this) {
        ExportField.PATIENT_ID -> R.string.export_field_patient_id
        ExportField.AGE -> R.string.export_field_age
        ExportField.SEX -> R.string.export_field_sex
        ExportField.TEST_NAME -> R.string.export_field_test_name
        ExportField.LOINC_NUM -> R.string.export_field_assay_code
        ExportField.ASSAY_NAME -> R.string.export_field_assay_name
        ExportField.RESULT -> R.string.export_field_result
        ExportField.UNIT_NAME -> R.string.export_field_unit
        ExportField.MIN_REFERENCE_RANGE -> R.string.export_field_min_reference_range
        ExportField.MAX_REFERENCE_RANGE -> R.string.export_field_max_reference_range
        ExportField.INTERPRETATION_NAME -> R.string.export_field_interpretation
        ExportField.MEASUREMENT_DATE -> R.string.export_field_measurement_date
        ExportField.LOT -> R.string.export_field_lot
        ExportField.REF_NUMBER -> R.string.export_field_factory
        ExportField.EXPIRED -> R.string.export_field_expired
        ExportField.MEASUREMENT_TIME -> R.string.export_field_measurement_time
        ExportField.EMPLOYEE_NAME -> R.string.export_field_user_name
        ExportField.REFERENCE_INTERPRETATION_LIST -> R.string.export_field_reference_interpretation_list
    }.exhaustive

    return context.getString(fieldNameId)
}
