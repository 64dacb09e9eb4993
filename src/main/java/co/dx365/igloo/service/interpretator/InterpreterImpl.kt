/*
 * Interprets test readings given as parallel lists of concentrations, interpretation codes and
 * statuses. The lists are laid out strip by strip, with each strip's control entries ahead of its
 * assay entries. interpret first checks the status at the start of every strip's block. It then
 * walks the same layout to give each assay its index, and interpretAssay resolves that assay's
 * dictionary entries and status. interpretAssay builds a qualitative result for cut-off assays or
 * a quantitative one for 5PL assays. An assay that can't be resolved is skipped, usually with an
 * error log, so the other assays still produce results.
 */
package co.dx365.igloo.service.interpretator

import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.interpretation.ConcentrationStatus
import co.dx365.dxcare.core.data.interpretation.DxDictionary
import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.core.data.interpretation.InterpretationType
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.igloo.data.models.commands.metadata.Assay
import co.dx365.igloo.data.models.commands.metadata.MetadataModel
import co.dx365.igloo.domain.interpretation.ExtractReferenceRangeUseCase
import co.dx365.igloo.domain.interpretation.GetColorZoneUseCase

class InterpreterImpl(
    private val dxDictionary: DxDictionary,
    private val extractReferenceRangeUseCase: ExtractReferenceRangeUseCase,
    private val getColorZoneUseCase: GetColorZoneUseCase,
) : Interpreter {

    /**
     * Returns ControlLineInvalid as soon as any strip's leading control status is invalid. Returns
     * EmptyResults when no assay yields a result, and Success otherwise. A statuses list too short
     * to reach a strip's block counts as invalid, because getStatus maps a missing index to
     * NOT_VALID.
     */
    override suspend fun interpret(
        metadata: MetadataModel,
        concentrations: List<Float>,
        interpretationCodes: List<Int>,
        statuses: List<Int>,
    ): Interpreter.Result {

        // checking signal is valid
        var controlIndexInStatuses = 0
        // Only the first control entry of each block is checked. With two strips of one control
        // and two assays each, indices 0 and 3 are checked.
        metadata.strips.forEach { strip ->
            if (statuses.getStatus(controlIndexInStatuses).isNotValidConcentration()) {
                return Interpreter.Result.ControlLineInvalid
            }

            // Jumps past the whole block so the index lands on the next strip's first control
            // entry.
            controlIndexInStatuses += strip.controlCount + strip.assayCount
        }

        var assayIndex = 0
        val results = mutableListOf<InterpretationResult>()
        // Recomputes the same layout; in the two-strip example the assays get indices 1, 2, 4 and
        // 5. The two passes agree only while strip.assays has assayCount entries.
        metadata.strips.forEach { strip ->

            assayIndex += strip.controlCount

            strip.assays.forEach { assay ->
                interpretAssay(
                    assay = assay,
                    concentrationIndex = assayIndex,
                    concentrations = concentrations,
                    interpretationCodes = interpretationCodes,
                    statuses = statuses,
                )?.let {
                    results.add(it)
                }

                // Advances even when the assay produced no result, so later assays keep their own
                // slots.
                assayIndex++
            }
        }

        // This also covers strips that exist but whose assays were all skipped.
        return if (results.isEmpty())
            Interpreter.Result.EmptyResults
        else Interpreter.Result.Success(results)
    }

    /**
     * Returns null to skip the assay when the loinc entry is missing, the interpretation code is
     * missing, or the status is invalid. For 5PL assays it also skips when the reference range or
     * the concentration is missing. For a 5PL assay, any status outside the four handled below
     * throws, and the exception leaves interpret uncaught.
     */
    private suspend fun interpretAssay(
        assay: Assay,
        concentrationIndex: Int,
        concentrations: List<Float>,
        interpretationCodes: List<Int>,
        statuses: List<Int>,
    ): InterpretationResult? {

        val loinc = dxDictionary.getLoincAssay(assay.type)
        if (loinc == null) {
            val message = "Couldn't find loinc for loinc num: ${assay.type}"
            appLogger.logEvent(
                InterpreterImpl::class.java.name,
                UnclassifiedEvent.Error("APP_ERROR", message, Exception(message))
            )
            return null
        }
        val status = statuses.getStatus(concentrationIndex)
        // A missing or unknown code skips the assay without any log, unlike the loinc case above.
        val interpretationCode =
            interpretationCodes.getInterpretation(concentrationIndex) ?: return null

        // Invalid assay statuses are dropped silently here; only the control check in interpret
        // turns them into a distinct result.
        if (status.isNotValidConcentration()) {
            return null
        }

        return when (AlgorithmType.get(assay.algorithmType)) {
            AlgorithmType.ALGORITHM_CUT_OFF -> {
                val refRanges = assay.interpretation.ranges
                // Keeps only ranges explicitly flagged normal; a null flag counts as not normal.
                val positiveZones =
                    refRanges.filter { range ->
                        range.normalRange == true
                    }
                // With normal ranges whose results are "NEG" and "LOW", a reading whose code has
                // shortCode "NEG" is GREEN and "HIGH" is RED. An assay with no normal ranges is
                // GREY.
                val zone = when {
                    positiveZones.isEmpty() -> ColorZone.GREY
                    positiveZones.any { it.result == interpretationCode.shortCode } -> ColorZone.GREEN
                    else -> ColorZone.RED
                }
                val readableInterpretations = mutableListOf<InterpretationType>()
                // Lookups that return null are dropped, so this list can be shorter than
                // positiveZones.
                positiveZones.forEach { positiveZone ->
                    dxDictionary.getInterpretationType(positiveZone.result)?.let {
                        readableInterpretations.add(it)
                    }
                }

                InterpretationResult.Qualitative(
                    loincAssay = loinc,
                    interpretationType = interpretationCode,
                    color = zone,
                    status = status,
                    referenceInterpretationTypes = readableInterpretations
                )
            }

            AlgorithmType.ALGORITHM_5PL -> {
                // Checked before the concentration; each missing piece is logged and the assay is
                // skipped.
                val refRange = extractReferenceRangeUseCase.getReferenceRange(assay)
                if (refRange == null) {
                    val message = "Couldn't find reference range for assay: $assay"
                    appLogger.logEvent(
                        InterpreterImpl::class.java.name,
                        UnclassifiedEvent.Error("APP_ERROR", message, Exception(message))
                    )
                    return null
                }

                val concentration = getConcentration(concentrations, concentrationIndex)
                if (concentration == null) {
                    val message =
                        "Couldn't find concentration with index $concentrationIndex within $concentrations"

                    appLogger.logEvent(
                        InterpreterImpl::class.java.name,
                        UnclassifiedEvent.Error("APP_ERROR", message, Exception(message))
                    )
                    return null
                }

                val unit = dxDictionary.getMeasureUnit(assay.interpretation.measureUnit)
                val ranges = assay.interpretation.ranges
                // The three out-of-bound statuses always get RED and report range bounds instead
                // of the measured concentration.
                when (status) {
                    ConcentrationStatus.BELOW_LOWER_BOUND -> {
                        // Requires at least one range, since first() throws NoSuchElementException
                        // on an empty list. The smallest high is kept: highs 5, 20 and 10 give 5.
                        var minimumConcentrationVal = ranges.first().high
                        ranges.drop(1).forEach {
                            minimumConcentrationVal = minOf(minimumConcentrationVal, it.high)
                        }

                        InterpretationResult.Quantitative.BelowMinimumValue(
                            minConcentration = minimumConcentrationVal,
                            loincAssay = loinc,
                            interpretationType = interpretationCode,
                            color = ColorZone.RED,
                            status = status,
                            measureUnit = unit,
                            normalReferenceRange = refRange,
                        )
                    }

                    ConcentrationStatus.EQUALS_LOWER_BOUND_AND_ZERO -> {
                        InterpretationResult.Quantitative.EqualsLowerBoundAndZero(
                            loincAssay = loinc,
                            interpretationType = interpretationCode,
                            color = ColorZone.RED,
                            status = status,
                            measureUnit = unit,
                            normalReferenceRange = refRange,
                        )
                    }

                    ConcentrationStatus.ABOVE_UPPER_BOUND -> {
                        // Same scan as the lower bound but keeps the largest high: highs 5, 20 and
                        // 10 give 20.
                        var maximumConcentrationVal = ranges.first().high
                        ranges.drop(1).forEach {
                            maximumConcentrationVal = maxOf(maximumConcentrationVal, it.high)
                        }

                        InterpretationResult.Quantitative.AboveMaximumValue(
                            maxConcentration = maximumConcentrationVal,
                            loincAssay = loinc,
                            interpretationType = interpretationCode,
                            color = ColorZone.RED,
                            status = status,
                            measureUnit = unit,
                            normalReferenceRange = refRange,
                        )
                    }

                    ConcentrationStatus.VALID_RANGE -> {
                        // Ascending by high, so each range's high is an upper bound and the
                        // previous one's high is its lower bound. An empty list throws on the
                        // index access just below.
                        val sortedRanges = ranges.sortedBy { it.high }
                        var intervalStart: Float
                        var intervalEnd = sortedRanges[0].high
                        var noExactConcentration = sortedRanges[0].noExactConcentration

                        // At or above the top bound the interval collapses to that single value,
                        // and the noExactConcentration flag comes from the top range.
                        if (concentration >= sortedRanges[sortedRanges.lastIndex].high) {
                            intervalEnd = sortedRanges[sortedRanges.lastIndex].high
                            intervalStart = sortedRanges[sortedRanges.lastIndex].high
                            noExactConcentration =
                                sortedRanges[sortedRanges.lastIndex].noExactConcentration
                        } else {
                            // Starting at zero makes a concentration below the lowest bound fall
                            // in the interval from 0 to that bound.
                            intervalStart = 0.0f
                            // moves the interval up to the pair of neighbouring bounds around the concentration
                            for (i in sortedRanges.dropLast(1).indices) {
                                // With highs 2, 5 and 10, a concentration of 6 moves the interval
                                // twice, to 2–5 and then to 5–10, and takes the flag from the
                                // range with high 10. A concentration of exactly 5 stops at 2–5,
                                // so a bound belongs to the interval that ends at it. A
                                // concentration of 1.5 never moves and stays at 0–2.
                                if (concentration > sortedRanges[i].high) {
                                    val nextIndex = i + 1
                                    val nextEndInterval = sortedRanges[nextIndex].high
                                    noExactConcentration = sortedRanges[nextIndex].noExactConcentration
                                    intervalStart = intervalEnd
                                    intervalEnd = nextEndInterval
                                }
                            }
                        }
                        // Logs the sorted ranges, the concentration and both interval ends as
                        // separate info events.
                        appLogger.logEvent(
                            InterpreterImpl::class.java.name,
                            UnclassifiedEvent.Info(sortedRanges.toString(), null)
                        )
                        appLogger.logEvent(
                            InterpreterImpl::class.java.name,
                            UnclassifiedEvent.Info(concentration.toString(), null)
                        )
                        appLogger.logEvent(
                            InterpreterImpl::class.java.name,
                            UnclassifiedEvent.Info(intervalStart.toString(), null)
                        )
                        appLogger.logEvent(
                            InterpreterImpl::class.java.name,
                            UnclassifiedEvent.Info(intervalEnd.toString(), null)
                        )

                        // The flag of the range whose interval holds the concentration picks the
                        // result type. In both branches the colour comes from the measured
                        // concentration against the reference range, even when only the interval
                        // is reported.
                        when (noExactConcentration) {
                            false -> {
                                val colorZone =
                                    getColorZoneUseCase.getColorZone(
                                        concentration,
                                        refRange
                                    )

                                InterpretationResult.Quantitative.ExactValue(
                                    concentration = concentration,
                                    loincAssay = loinc,
                                    interpretationType = interpretationCode,
                                    color = colorZone,
                                    status = status,
                                    measureUnit = unit,
                                    normalReferenceRange = refRange
                                )
                            }

                            true -> {
                                val colorZone =
                                    getColorZoneUseCase.getColorZone(
                                        concentration,
                                        refRange
                                    )

                                InterpretationResult.Quantitative.RangedValue(
                                    minConcentration = intervalStart,
                                    maxConcentration = intervalEnd,
                                    loincAssay = loinc,
                                    interpretationType = interpretationCode,
                                    color = colorZone,
                                    status = status,
                                    measureUnit = unit,
                                    normalReferenceRange = refRange
                                )
                            }
                        }

                    }

                    else -> throw Exception("Has raw condition: $status")
                }
            }
        }
    }

    /**
     * getOrNull gives null for any index outside the list, negative ones included.
     */
    private fun getConcentration(concentrations: List<Float>, assayIndex: Int) =
        concentrations.getOrNull(assayIndex)

    /**
     * A missing index is looked up as -1, so the outcome for it depends on what the dictionary
     * returns for that key.
     */
    private suspend fun List<Int>.getInterpretation(assayIndex: Int): InterpretationType? =
        dxDictionary.getInterpretationType(getOrNull(assayIndex) ?: -1)

    /**
     * Only NOT_VALID and CONTROL_LINE_BELOW_THRESHOLD count as invalid; the bound statuses and
     * VALID_RANGE pass.
     */
    private fun ConcentrationStatus.isNotValidConcentration(): Boolean =
        arrayOf(
            ConcentrationStatus.NOT_VALID,
            ConcentrationStatus.CONTROL_LINE_BELOW_THRESHOLD
        )
            .contains(this)

    /**
     * A missing entry becomes NOT_VALID, which every caller treats as invalid.
     */
    private fun List<Int>.getStatus(assayIndex: Int) =
        getOrNull(assayIndex)?.let { status ->
            ConcentrationStatus.get(status)
        } ?: ConcentrationStatus.NOT_VALID

    /**
     * Looks only at the first status entry, the same check interpret makes for the first strip.
     */
    private fun List<Int>.isControlLineInvalid(): Boolean {
        return getStatus(0).isNotValidConcentration()
    }
}
