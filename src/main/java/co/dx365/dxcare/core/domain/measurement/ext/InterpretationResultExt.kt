/*
 * Converts interpretation results into UI result data: quantitative results become a rounded
 * concentration string with their unit, and qualitative ones keep the interpretation type name and
 * only the first reference type name, or null if there is none.
 */
package co.dx365.dxcare.core.domain.measurement.ext

import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.core.domain.measurement.ResultDataUi
import co.dx365.dxcore.utils.utils.dxRound

internal fun InterpretationResult.asResultDataUi(): ResultDataUi = when (this) {
	is InterpretationResult.Quantitative -> ResultDataUi.Quantitative(
		concentration = getConcentrationResult(),
		concentrationUnit = measureUnit
	)
	
	is InterpretationResult.Qualitative -> ResultDataUi.Qualitative(
		interpretation = interpretationType.name,
		referenceInterpretation = referenceInterpretationTypes.firstOrNull()?.name
	)
}

/**
 * Each variant is formatted from its dxRound-ed bounds: a ranged value gives "min–max" with an en
 * dash, below-minimum adds "<", above-maximum adds ">", and the zero case always gives "0".
 */
internal fun InterpretationResult.Quantitative.getConcentrationResult(): String = when (this) {
	
	is InterpretationResult.Quantitative.ExactValue -> concentration.dxRound()
	
	is InterpretationResult.Quantitative.RangedValue -> "${minConcentration.dxRound()}–${maxConcentration.dxRound()}"
	
	is InterpretationResult.Quantitative.BelowMinimumValue -> "<${minConcentration.dxRound()}"
	
	is InterpretationResult.Quantitative.AboveMaximumValue -> ">${maxConcentration.dxRound()}"
	
	is InterpretationResult.Quantitative.EqualsLowerBoundAndZero -> "0"
	
}
