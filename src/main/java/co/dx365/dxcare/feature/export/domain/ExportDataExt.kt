/*
 * Turns measurement results into flat ExportData rows for export. toExportResults keeps only
 * single-assay results and passes each one to toExportData. toExportData copies patient, test and
 * assay fields, formats the measurement and expiry dates with the pattern constants, and looks up
 * the manufacturer name in the vendor dictionary. The interpretation type decides which values get
 * filled. Quantitative results give a concentration, a unit and a reference-range min and max.
 * Qualitative results leave those blank or null and instead give the names of their reference
 * interpretations.
 */
package co.dx365.dxcare.feature.export.domain

import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.core.domain.measurement.ext.getConcentrationResult
import co.dx365.dxcare.feature.export.domain.vendors.VendorDictionary
import co.dx365.dxcore.domain.age.ageAsText
import co.dx365.dxcore.utils.exhaustive
import co.dx365.dxcore.utils.formatDate

/**
 * The same measurement date is formatted twice, with this pattern and the next, so that date and
 * time go into separate columns.
 */
private const val MEASUREMENT_DATE_PATTERN = "yyyy-MM-dd"
private const val MEASUREMENT_TIME_PATTERN = "HH:mm:ss"
/**
 * The expiry keeps only the year and month. Because `expired` is turned into a date-time with
 * atStartOfDay before formatting, its time part never shows.
 */
private const val EXPIRED_PATTERN = "yyyy-MM"

/**
 * Results that are not SingleAssayResult are dropped without notice, so the output can be shorter
 * than the input. An empty input gives an empty list, and the input order is kept.
 */
internal suspend fun List<MeasurementResult>.toExportResults(vendorDictionary: VendorDictionary): List<ExportData> =
    filterIsInstance<MeasurementResult.SingleAssayResult>().map { it.toExportData(vendorDictionary) }

/**
 * Missing values become empty strings: a null patient age, a qualitative or unitless unit, and a
 * manufacturerRef with no dictionary entry. The reference-range min and max stay null for
 * qualitative results. joinToString uses its default ", " separator, so two reference types named
 * A and B give "A, B".
 */
private suspend fun MeasurementResult.SingleAssayResult.toExportData(vendorDictionary: VendorDictionary): ExportData =
    ExportData(
        patientId = info.patientId,
        age = info.patientAge?.ageAsText.orEmpty(),
        sex = Sex.get(info.isMale),
        testName = testName,
        loincNum = assayResult.loincAssay.loincNum,
        assayName = assayResult.loincAssay.assayName.value,
        result = when (val interpretation = assayResult) {
            is InterpretationResult.Quantitative -> interpretation.getConcentrationResult()
            is InterpretationResult.Qualitative -> ""
        },
        unitName = when (val interpretation = assayResult) {
            is InterpretationResult.Quantitative.AboveMaximumValue -> interpretation.measureUnit
            is InterpretationResult.Quantitative.BelowMinimumValue -> interpretation.measureUnit
            is InterpretationResult.Quantitative.ExactValue -> interpretation.measureUnit
            is InterpretationResult.Quantitative.EqualsLowerBoundAndZero -> interpretation.measureUnit
            is InterpretationResult.Quantitative.RangedValue -> interpretation.measureUnit
            is InterpretationResult.Qualitative -> null
        }.exhaustive?.unit?.value.orEmpty(),
        minReferenceRange = when (val interpretation = assayResult) {
            is InterpretationResult.Quantitative.AboveMaximumValue -> interpretation.normalReferenceRange.min
            is InterpretationResult.Quantitative.BelowMinimumValue -> interpretation.normalReferenceRange.min
            is InterpretationResult.Quantitative.ExactValue -> interpretation.normalReferenceRange.min
            is InterpretationResult.Quantitative.EqualsLowerBoundAndZero -> interpretation.normalReferenceRange.min
            is InterpretationResult.Quantitative.RangedValue -> interpretation.normalReferenceRange.min
            is InterpretationResult.Qualitative -> null
        }.exhaustive,
        maxReferenceRange = when (val interpretation = assayResult) {
            is InterpretationResult.Quantitative.AboveMaximumValue -> interpretation.normalReferenceRange.max
            is InterpretationResult.Quantitative.BelowMinimumValue -> interpretation.normalReferenceRange.max
            is InterpretationResult.Quantitative.ExactValue -> interpretation.normalReferenceRange.max
            is InterpretationResult.Quantitative.EqualsLowerBoundAndZero -> interpretation.normalReferenceRange.max
            is InterpretationResult.Quantitative.RangedValue -> interpretation.normalReferenceRange.max
            is InterpretationResult.Qualitative -> null
        }.exhaustive,
        referenceInterpretationList = when (val interpretation = assayResult) {
            is InterpretationResult.Qualitative -> interpretation.referenceInterpretationTypes.joinToString { it.name.value }
            else -> ""
        },
        interpretationName = assayResult.interpretationType.name.value,
        measurementDate = formatDate(date, MEASUREMENT_DATE_PATTERN),
        measurementTime = formatDate(date, MEASUREMENT_TIME_PATTERN),
        lot = lot,
        manufacturer = vendorDictionary.get(manufacturerRef)?.name?.value.orEmpty(),
        employeeName = info.employeeName,
        expiredDate = formatDate(expired.atStartOfDay(), EXPIRED_PATTERN)
    )
