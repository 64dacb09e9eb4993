/*
 * Fills a PDF page layout from a measurement result. `fillFrom` appends a styled value to each
 * header TextView through `appendToHeader`. It then inflates one row per assay result into
 * `rowsContainer`, and `fillRow` fills each row according to whether the result is quantitative or
 * qualitative. A pending result gets its headers but no rows.
 */
package co.dx365.dxcare.feature.export.pdf.ui.usecases

import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.widget.TextView
import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.core.domain.measurement.ext.getConcentrationResult
import co.dx365.dxcare.feature.export.pdf.R
import co.dx365.dxcare.feature.export.pdf.databinding.LayoutPdfPageBinding
import co.dx365.dxcare.feature.export.pdf.databinding.LayoutPdfRowBinding
import co.dx365.dxcore.domain.age.ageAsText
import co.dx365.dxcore.utils.exhaustive
import co.dx365.dxcore.utils.utils.dxRound
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Values are appended after whatever the header views already hold, and rows are added to the
 * container. Calling this twice on the same binding therefore duplicates both the header values
 * and the rows.
 */
internal fun LayoutPdfPageBinding.fillFrom(
    measurementResult: MeasurementResult
) {
    deviceHeader.appendToHeader(measurementResult.info.deviceName)

    // The pattern gives day, month and four-digit year separated by dots, then 24-hour time with
    // seconds.
    val format = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")
    requestReceivedHeader.appendToHeader(
        measurementResult.date.format(format)
    )

    employeeHeader.appendToHeader(measurementResult.info.employeeName)
    patientIdHeader.appendToHeader(measurementResult.info.patientId)

    // An unknown sex (`isMale` null) maps to no string resource, so an empty value is appended and
    // the header keeps only its existing text.
    genderHeader.appendToHeader(
        when (measurementResult.info.isMale) {
            true -> R.string.measurement_export_gender_male
            false -> R.string.measurement_export_gender_female
            null -> null
        }?.let(genderHeader.resources::getString) ?: ""
    )

    ageHeader.appendToHeader(
        measurementResult.info.patientAge
            ?.ageAsText
            .orEmpty()
    )


    // Inflating with attachToRoot set to true adds each row to `rowsContainer` straight away. Rows
    // therefore appear in the same order as the assay results.
    when (measurementResult) {
        is MeasurementResult.SingleAssayResult -> {
            LayoutPdfRowBinding
                .inflate(
                    LayoutInflater.from(rowsContainer.context),
                    rowsContainer,
                    true
                )
                .apply { fillRow(measurementResult, measurementResult.assayResult) }
        }
        is MeasurementResult.MultipleAssayResult -> {
            measurementResult.assayResults.forEach { assayResult ->
                LayoutPdfRowBinding
                    .inflate(
                        LayoutInflater.from(rowsContainer.context),
                        rowsContainer,
                        true
                    )
                    .apply { fillRow(measurementResult, assayResult) }
            }
        }
        is MeasurementResult.PendingAssayResult -> Unit
    }
}

private fun LayoutPdfRowBinding.fillRow(
    measurementResult: MeasurementResult,
    assayResult: InterpretationResult
) {
    testName.setText(assayResult.loincAssay.assayName.value)

    // A quantitative result shows its concentration text. A qualitative result shows its
    // interpretation type name capitalized with the device's default locale.
    testResult.setText(
        when (assayResult) {
            is InterpretationResult.Quantitative -> assayResult.getConcentrationResult()
            is InterpretationResult.Qualitative ->
                assayResult.interpretationType.name.value.capitalize(Locale.getDefault())
        }.exhaustive
    )

    // For quantitative results the text is the rounded minimum, an en dash, the rounded maximum,
    // then a space and the unit only when one exists. For example, bounds rounding to 1 and 5 with
    // unit mg/L give "1–5 mg/L"; with no unit the text is "1–5".
    testReference.setText(
        when (assayResult) {
            is InterpretationResult.Quantitative ->
                "${assayResult.normalReferenceRange.min.dxRound()}–" +
                        "${assayResult.normalReferenceRange.max.dxRound()}" +
                        (
                                assayResult.measureUnit
                                    ?.unit
                                    ?.value
                                    ?.let { " $it" }
                                    ?: ""
                                )
            // Only the first reference interpretation is shown
            is InterpretationResult.Qualitative ->
                assayResult.referenceInterpretationTypes
                    .firstOrNull()
                    ?.name
                    ?.value
                    ?: ""
        }
    )

    // Only quantitative rows fill this column, because a qualitative interpretation already
    // appears in the result column.
    testInterpretation.setText(
        when (assayResult) {
            is InterpretationResult.Quantitative ->
                assayResult.interpretationType.name.value.capitalize(Locale.getDefault())
            is InterpretationResult.Qualitative -> ""
        }.exhaustive
    )
}

/**
 * The span covers the whole appended value and uses the PdfHeaderValue appearance, so the existing
 * label text keeps its own style. `SPAN_EXCLUSIVE_EXCLUSIVE` keeps text later inserted at either
 * edge unstyled. An empty value yields a zero-length span.
 */
private fun TextView.appendToHeader(text: String) {
    SpannableString.valueOf(text)
        .apply {
            setSpan(
                TextAppearanceSpan(
                    context,
                    R.style.PdfHeaderValue
                ),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        .also(::append)
}

private const val WIDTH_POST_SCRIPT = 595.4399999999999
private const val HEIGHT_POST_SCRIPT = 841.68
