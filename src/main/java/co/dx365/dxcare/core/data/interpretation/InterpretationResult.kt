/*
 * Models one assay interpretation as a sealed, Serializable hierarchy: a qualitative result, or
 * one of five quantitative shapes that differ in which concentration values they carry. Each
 * variant shares the assay, interpretation type, colour zone and status. The methods at the bottom
 * branch on the concrete variant and return plain strings, with an empty string for any variant
 * they do not handle.
 */
package co.dx365.dxcare.core.data.interpretation

import co.dx365.dxcore.utils.utils.dxRound
import java.io.Serializable

/**
 * Being sealed, every subtype is known here, so the when branches below can match each variant,
 * and anything not listed falls to their else arm.
 */
sealed class InterpretationResult : Serializable {
    abstract val loincAssay: LoincAssay
    abstract val interpretationType: InterpretationType
    abstract val color: ColorZone
    abstract val status: ConcentrationStatus

    /**
     * Carries no number; referenceInterpretationTypes supplies the reference text through its
     * first element.
     */
    data class Qualitative(
        val referenceInterpretationTypes: List<InterpretationType>,
        override val loincAssay: LoincAssay,
        override val interpretationType: InterpretationType,
        override val color: ColorZone,
        override val status: ConcentrationStatus,
    ) : InterpretationResult()

    /**
     * Quantitative results add an optional unit and a normal range; a null unit becomes an empty
     * string in getMeasurementUnit.
     */
    sealed class Quantitative : InterpretationResult() {
        abstract val measureUnit: MeasureUnit?
        abstract val normalReferenceRange: FloatRange

        data class ExactValue(
            val concentration: Float,
            override val loincAssay: LoincAssay,
            override val interpretationType: InterpretationType,
            override val color: ColorZone,
            override val status: ConcentrationStatus,
            override val measureUnit: MeasureUnit?,
            override val normalReferenceRange: FloatRange
        ) : Quantitative()

        data class RangedValue(
            val minConcentration: Float,
            val maxConcentration: Float,
            override val loincAssay: LoincAssay,
            override val interpretationType: InterpretationType,
            override val color: ColorZone,
            override val status: ConcentrationStatus,
            override val measureUnit: MeasureUnit?,
            override val normalReferenceRange: FloatRange
        ) : Quantitative()

        data class BelowMinimumValue(
            val minConcentration: Float,
            override val loincAssay: LoincAssay,
            override val interpretationType: InterpretationType,
            override val color: ColorZone,
            override val status: ConcentrationStatus,
            override val measureUnit: MeasureUnit?,
            override val normalReferenceRange: FloatRange
        ) : Quantitative()

        data class AboveMaximumValue(
            val maxConcentration: Float,
            override val loincAssay: LoincAssay,
            override val interpretationType: InterpretationType,
            override val color: ColorZone,
            override val status: ConcentrationStatus,
            override val measureUnit: MeasureUnit?,
            override val normalReferenceRange: FloatRange
        ) : Quantitative()

        /**
         * Carries no concentration field, so getConcentration returns an empty string for it.
         */
        data class EqualsLowerBoundAndZero(
            override val loincAssay: LoincAssay,
            override val interpretationType: InterpretationType,
            override val color: ColorZone,
            override val status: ConcentrationStatus,
            override val measureUnit: MeasureUnit?,
            override val normalReferenceRange: FloatRange
        ) : Quantitative()
    }

    /**
     * BelowMinimumValue uses Float.toString rather than dxRound, so 0.5f gives "0.5". Qualitative
     * gives the literal text "NULL", and AboveMaximumValue and EqualsLowerBoundAndZero give "".
     */
    fun getConcentration(): String {
        return when (this) {
            is Quantitative.ExactValue -> concentration.dxRound()
            is Quantitative.RangedValue -> "${minConcentration.dxRound()} - ${maxConcentration.dxRound()}"
            is Quantitative.BelowMinimumValue -> minConcentration.toString()
            is Qualitative -> "NULL"
            else -> ""
        }
    }

    /**
     * Only ExactValue, RangedValue and BelowMinimumValue report a unit code; every other variant
     * returns "", even when it holds a unit.
     */
    fun getMeasurementUnit(): String {
        return when (this) {
            is Quantitative.ExactValue -> measureUnit?.code?.toString() ?: ""
            is Quantitative.RangedValue -> measureUnit?.code?.toString() ?: ""
            is Quantitative.BelowMinimumValue -> measureUnit?.code?.toString() ?: ""
            else -> ""
        }
    }

    /**
     * Returns "1" for ExactValue and "2" for RangedValue or BelowMinimumValue. Qualitative,
     * AboveMaximumValue and EqualsLowerBoundAndZero all return "0".
     */
    fun getTypeOfTest(): String {
        return when (this) {
            is Quantitative.ExactValue -> "1"
            is Quantitative.RangedValue -> "2"
            is Quantitative.BelowMinimumValue -> "2"
            else -> "0"
        }
    }

    /**
     * For Qualitative, reading index 0 throws IndexOutOfBoundsException when
     * referenceInterpretationTypes is empty.
     */
    fun getLowNormalReferenceRange(): String {
        return when (this) {
            is Quantitative.ExactValue -> normalReferenceRange.min.dxRound()
            is Quantitative.RangedValue -> normalReferenceRange.min.dxRound()
            is Quantitative.BelowMinimumValue -> normalReferenceRange.min.dxRound()
            is Qualitative -> "${referenceInterpretationTypes[0].shortCode}"
            else -> ""
        }
    }

    /**
     * For Qualitative, returns the same first shortCode as getLowNormalReferenceRange, so the low
     * and high values are equal.
     */
    fun getHighNormalReferenceRange(): String {
        return when (this) {
            is Quantitative.ExactValue -> normalReferenceRange.max.dxRound()
            is Quantitative.RangedValue -> normalReferenceRange.max.dxRound()
            is Quantitative.BelowMinimumValue -> normalReferenceRange.max.dxRound()
            is Qualitative -> "${referenceInterpretationTypes[0].shortCode}"
            else -> ""
        }
    }
}
