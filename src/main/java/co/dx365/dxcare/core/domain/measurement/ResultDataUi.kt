/*
 * Four display forms of a result: a concentration with an optional unit, a localized
 * interpretation with an optional reference interpretation, or a ready-made string for the
 * multi-assay and pending cases.
 */
package co.dx365.dxcare.core.domain.measurement

import co.dx365.dxcare.core.data.interpretation.MeasureUnit
import co.dx365.dxcare.core.data.locale.LocalizedString

/**
 * A result as a list row or result screen shows it.
 */
sealed class ResultDataUi {
    data class Quantitative(val concentration: String, val concentrationUnit: MeasureUnit?) : ResultDataUi()
    data class Qualitative(val interpretation: LocalizedString, val referenceInterpretation: LocalizedString?) : ResultDataUi()
    data class MultiAssay(val value: String) : ResultDataUi()
    data class PendingAssay(val value: String) : ResultDataUi()
}
