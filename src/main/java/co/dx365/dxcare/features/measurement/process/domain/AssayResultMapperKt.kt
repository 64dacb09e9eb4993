/*
 * Builds the IglooTestResult UI state from an interpretation and its MeasurementResult. The time,
 * test name and raw result come from the measurement, and the shown data, interpretation name,
 * colour and range come from the interpretation. Qualitative results get an empty reference range
 * and empty sharing data.
 */
@file:JvmName("AssayResultMapperKt")

package co.dx365.dxcare.features.measurement.process.domain

import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.core.domain.measurement.ext.asResultDataUi
import co.dx365.dxcare.core.domain.measurement.ext.getConcentrationResult
import co.dx365.dxcore.utils.utils.dxRound

/**
 * For quantitative results, referenceRange is the rounded min and max joined by an en dash.
 * sharingData joins seven fields with semicolons: a fixed 1, the concentration, the rounded min
 * and max, the unit code, the LOINC number and the interpretation short code.
 */
fun InterpretationResult.mapToTestResultState(measurementResult: MeasurementResult) =
    IglooTestState.IglooTestResult(
        time = measurementResult.date,
        testName = LocalizedString.from(measurementResult.testName),
        resultDataUi = this.asResultDataUi(),
        resultInterpretation = this.interpretationType.name,
        resultInterpretationColor = color,
        referenceRange = when (this) {
            is InterpretationResult.Qualitative -> ""
            is InterpretationResult.Quantitative ->
                "${normalReferenceRange.min.dxRound()}–${normalReferenceRange.max.dxRound()}"
        },
        sharingData = when (this) {
            is InterpretationResult.Qualitative -> ""
            is InterpretationResult.Quantitative -> {
                "1;" +
                        "${getConcentrationResult()};" +
                        "${normalReferenceRange.min.dxRound()};" +
                        "${normalReferenceRange.max.dxRound()};" +
                        "${measureUnit?.code};" +
                        "${loincAssay.loincNum};" +
                        interpretationType.shortCode
            }
        },
        measurementResult = measurementResult,
    )
