/*
 * Stores each measurement as one info row plus zero or more result rows keyed by its
 * measurementId, and rebuilds MeasurementResult objects from those rows. Writes flatten a
 * MeasurementResult into a MeasurementInfoEntity and a list of ResultEntity rows. Reads load info
 * rows, fetch each one's result rows, and resolve the stored codes back to objects through
 * DxDictionary. The formats must match in both directions: dates are UTC epoch seconds, expiry
 * dates are epoch days, and reference interpretation codes are JSON text. Every operation except
 * the Flow-based listing runs inside withContext on AppDispatchers.default.
 */
package co.dx365.database.repositories.measurement

import co.dx365.database.dao.measurement.MeasurementInfoDao
import co.dx365.database.dao.measurement.ResultsDao
import co.dx365.database.entity.MeasurementInfoEntity
import co.dx365.database.entity.ResultEntity
import co.dx365.database.usecases.measurement.GetMeasurementResultsByLabTestPatientIdUseCase
import co.dx365.database.usecases.measurement.GetMeasurementResultsByPeriodUseCase
import co.dx365.database.usecases.measurement.GetMeasurementResultsUseCase
import co.dx365.database.usecases.measurement.RemoveMeasurementResultUseCase
import co.dx365.database.usecases.measurement.SaveMeasurementResultsUseCase
import co.dx365.dxcare.core.data.interpretation.DxDictionary
import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.time.LocalDate
import java.time.ZoneOffset
import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.interpretation.ConcentrationStatus
import co.dx365.dxcare.core.data.interpretation.FloatRange
import co.dx365.dxcare.core.data.interpretation.MeasureUnit
import co.dx365.dxcare.core.data.interpretation.ResultType
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Implements five use-case interfaces over the same two DAOs, so each caller sees only the slice
 * it needs while every path shares the mapping helpers below.
 */
class MeasurementResultRepository(
    private val measurementInfoDao: MeasurementInfoDao,
    private val resultsDao: ResultsDao,
    private val dictionary: DxDictionary,
) :
    GetMeasurementResultsUseCase,
    GetMeasurementResultsByLabTestPatientIdUseCase,
    SaveMeasurementResultsUseCase,
    RemoveMeasurementResultUseCase,
    GetMeasurementResultsByPeriodUseCase {

    /**
     * Each emission of the info-list Flow is mapped by querying the results table once per
     * measurement, so a list of N measurements costs N extra result queries on every emission.
     */
    override suspend fun getAllResults(): Flow<List<MeasurementResult>> {
        return measurementInfoDao.getMeasurementInfoList()
            .map {
                it.map { it.toMeasurementResult(dictionary, resultsDao) }
            }
    }

    /**
     * Builds the range from the first second of dateFrom to the last second of dateTo, both read
     * as UTC, matching how saveMeasurementResult writes timestamp. For example, dateFrom = dateTo
     * = 1970-01-02 gives 86400 to 172799.
     */
    override suspend fun getResultsByPeriod(
        dateFrom: LocalDate,
        dateTo: LocalDate,
    ): List<MeasurementResult> {
        return withContext(AppDispatchers.default) {
            measurementInfoDao.getMeasurementInfoList(
                dateFrom.atStartOfDay().toEpochSecond(ZoneOffset.UTC),
                dateTo.atEndOfDay().toEpochSecond(ZoneOffset.UTC),
            ).map { it.toMeasurementResult(dictionary, resultsDao) }
        }
    }


    /**
     * Loads only the info rows matching both ids, then attaches each one's result rows the same
     * way the other readers do.
     */
    override suspend fun getResultsByLabTestPatientId(
        labTestRequestId: String,
        patientId: String,
    ): List<MeasurementResult> {

        return withContext(AppDispatchers.default) {
            measurementInfoDao
                .getMeasurementInfoList(labTestRequestId, patientId)
                .map { it.toMeasurementResult(dictionary, resultsDao) }
        }
    }

    override suspend fun saveMeasurementResult(measurementResult: MeasurementResult) {
        withContext(AppDispatchers.default) {

            val resultEntities = mutableListOf<ResultEntity>()
            // A pending result writes no result rows but still writes its info row. Single and
            // multiple results are turned into one list so the loop below handles both alike.
            val assayResults = when (measurementResult) {
                is MeasurementResult.PendingAssayResult -> emptyList()
                is MeasurementResult.SingleAssayResult -> {
                    listOf(measurementResult.assayResult)
                }

                is MeasurementResult.MultipleAssayResult -> {
                    measurementResult.assayResults
                }
            }
            // The when's value is passed to let, so it must cover every InterpretationResult case;
            // each branch picks the matching toResultEntity overload, which tags the row with this
            // measurement's id.
            assayResults.forEach { assayResult ->
                when (assayResult) {
                    is InterpretationResult.Quantitative ->
                        assayResult.toResultEntity(measurementResult.info.measurementId)

                    is InterpretationResult.Qualitative ->
                        assayResult.toResultEntity(measurementResult.info.measurementId)
                }.let(resultEntities::add)
            }

            val info = measurementResult.info

            // The date is converted with UTC whatever timeZone says, and the zone is kept apart as
            // its id string. expired becomes a day count, so 1970-01-31 is stored as 30.
            val measurementInfo = MeasurementInfoEntity(
                measurementId = info.measurementId,
                patientId = info.patientId,
                labTestRequestId = info.labTestRequestId,
                doctorId = info.doctorId,
                timestamp = measurementResult.date.toEpochSecond(ZoneOffset.UTC),
                timeZone = measurementResult.timeZone.id,
                testName = measurementResult.testName,
                patientAge = info.patientAge,
                isMale = info.isMale,
                employeeName = info.employeeName,
                isIncubationRequired = info.isIncubationRequired,
                lot = measurementResult.lot,
                deviceName = info.deviceName,
                manufacturerRef = measurementResult.manufacturerRef,
                expired = measurementResult.expired.toEpochDay(),
            )

            // Result rows go in first, then the info row. The readers in this class reach result
            // rows only through an info row, so the saved results are returned by them once the
            // second insert has completed.
            resultsDao.insert(resultEntities)
            measurementInfoDao.insert(measurementInfo)
        }
    }

    /**
     * Deletes the info row first and uses the returned count as a consistency check. A count of 0
     * means no row had this id and 2 or more means duplicates; either case is logged as an error
     * without throwing.
     */
    override suspend fun removeResult(result: MeasurementResult) {
        withContext(AppDispatchers.default) {
            val removedRecords =
                measurementInfoDao.delete(result.info.measurementId)

            // Exactly one measurement record is expected per measurement id
            if (removedRecords != 1) {
                val message =
                    "Data inconsistency: there were $removedRecords removed measurement records instead of one"
                appLogger.logEvent(
                    CoroutineScope::class.java.name,
                    UnclassifiedEvent.Error(
                        "APP_ERROR", message, Exception(message, null)
                    )
                )
            }
            // Called with the same id whatever count the info delete returned, so result rows for
            // this id are removed even when no info row existed.
            resultsDao.delete(result.info.measurementId)
        }
    }
}

// Last second of the day (start of day plus 86399 seconds)
private fun LocalDate.atEndOfDay(): LocalDateTime = atStartOfDay().plusSeconds(86399L)

/**
 * Map the MeasurementInfoEntity from database to MeasurementResult
 */
private suspend fun MeasurementInfoEntity.toMeasurementResult(
    dictionary: DxDictionary,
    resultsDao: ResultsDao
): MeasurementResult {
    // One results query per info row. The rows are converted in the order the DAO returns them,
    // and that order becomes the order of results handed to createFrom.
    val results = resultsDao.getMeasurementResults(measurementId)
    // timestamp is whole epoch seconds read as UTC, so date is a UTC wall time, and the zone
    // is carried separately in timeZone. expired counts days since 1970-01-01; for example, 19000
    // maps to 2022-01-08. ZoneId.of throws if the stored zone id is invalid.
    return MeasurementResult.createFrom(
        testName = testName,
        date = LocalDateTime.ofEpochSecond(timestamp, 0, ZoneOffset.UTC),
        timeZone = ZoneId.of(timeZone),
        info = MeasurementInfo(
            patientId = patientId,
            doctorId = doctorId,
            labTestRequestId = labTestRequestId,
            testName = testName,
            patientAge = patientAge,
            isMale = isMale,
            employeeName = employeeName,
            isIncubationRequired = isIncubationRequired,
            deviceName = deviceName,
            measurementId = measurementId
        ),
        results = results.map { it.toInterpretationResult(dictionary) },
        lot = lot,
        manufacturerRef = manufacturerRef,
        expired = LocalDate.ofEpochDay(expired)
    )
}

/**
 * Mapping InterpretationResult to ResultEntity for database
 */
fun InterpretationResult.Quantitative.toResultEntity(measurementId: String): ResultEntity =
    ResultEntity(
        measurementId = measurementId,
        resultTypeCode = ResultType.get(this).code,
        minConcentration = when (this) {
            is InterpretationResult.Quantitative.ExactValue -> concentration
            is InterpretationResult.Quantitative.RangedValue -> minConcentration
            is InterpretationResult.Quantitative.BelowMinimumValue -> minConcentration
            else -> null
        },
        maxConcentration = when (this) {
            is InterpretationResult.Quantitative.RangedValue -> maxConcentration
            is InterpretationResult.Quantitative.AboveMaximumValue -> maxConcentration
            else -> null
        },
        measureUnitCode = measureUnit?.code,
        normalReferenceRangeMin = normalReferenceRange.min,
        normalReferenceRangeMax = normalReferenceRange.max,
        colorCode = color.code,
        concentrationStatusCode = status.code,
        loincNum = loincAssay.loincNum,
        interpretationShortCode = interpretationType.shortCode,
        referenceInterpretationShortCodesJson = null
    )

/**
 * Mapping InterpretationResult to ResultEntity for database
 */
fun InterpretationResult.Qualitative.toResultEntity(measurementId: String): ResultEntity =
    ResultEntity(
        measurementId = measurementId,
        resultTypeCode = ResultType.QUALITY.code,
        colorCode = color.code,
        concentrationStatusCode = status.code,
        loincNum = loincAssay.loincNum,
        interpretationShortCode = interpretationType.shortCode,
        referenceInterpretationShortCodesJson = Json.encodeToString(referenceInterpretationTypes.map { it.shortCode }),
        minConcentration = null,
        maxConcentration = null,
        normalReferenceRangeMin = null,
        normalReferenceRangeMax = null,
        measureUnitCode = null
    )

/**
 * Mapping ResultEntity in database to InterpretationResult
 */
suspend fun ResultEntity.toInterpretationResult(dxDictionary: DxDictionary): InterpretationResult {
    // Measure unit is only looked up for quantitative results
    val getMeasureUnit: suspend () -> MeasureUnit = {
        dxDictionary.getMeasureUnit(requireNotNull(measureUnitCode))
    }
    // Both lookups run before the result type is checked, so every row, qualitative or
    // quantitative, needs a loinc number and an interpretation code that the dictionary can
    // resolve.
    val loincAssay = dxDictionary.getLoincAssay(loincNum)
    val interpretation = dxDictionary.getInterpretationType(interpretationShortCode)
    // A missing entry throws IllegalArgumentException naming the measurement id. The exception
    // propagates out of the enclosing list mapping, so one unresolvable row fails the whole read.
    requireNotNull(loincAssay) { "LoincAssay for $measurementId is null" }
    requireNotNull(interpretation) { "Interpretation for $measurementId is null" }
    val colorZone = ColorZone.get(colorCode)
    val resultType = ResultType.get(resultTypeCode)
    // Each branch reads back the columns its writer filled, and a null in a required column throws
    // IllegalArgumentException. getMeasureUnit runs only in the quantitative branches, so a
    // qualitative row with a null measureUnitCode never reaches that requireNotNull.
    return when (resultType) {
        // The exact value is read from minConcentration. For example, ExactValue with
        // concentration 4.2 was written as minConcentration 4.2 with maxConcentration null, and is
        // rebuilt here with concentration 4.2.
        ResultType.EXACT -> InterpretationResult.Quantitative.ExactValue(
            concentration = requireNotNull(minConcentration),
            measureUnit = getMeasureUnit(),
            normalReferenceRange = FloatRange(
                min = requireNotNull(normalReferenceRangeMin),
                max = requireNotNull(normalReferenceRangeMax)
            ),
            loincAssay = loincAssay,
            interpretationType = interpretation,
            color = colorZone,
            status = ConcentrationStatus.get(concentrationStatusCode)
        )

        // Both concentration columns are required. A RangedValue from 1.0 to 5.0 was stored as
        // minConcentration 1.0 and maxConcentration 5.0.
        ResultType.RANGED -> InterpretationResult.Quantitative.RangedValue(
            minConcentration = requireNotNull(minConcentration),
            maxConcentration = requireNotNull(maxConcentration),
            measureUnit = getMeasureUnit(),
            normalReferenceRange = FloatRange(
                min = requireNotNull(normalReferenceRangeMin),
                max = requireNotNull(normalReferenceRangeMax)
            ),
            loincAssay = loincAssay,
            interpretationType = interpretation,
            color = colorZone,
            status = ConcentrationStatus.get(concentrationStatusCode)
        )

        // Only the lower bound is stored for this type, so only minConcentration is required and
        // maxConcentration is ignored.
        ResultType.BELOW_MINIMUM -> InterpretationResult.Quantitative.BelowMinimumValue(
            minConcentration = requireNotNull(minConcentration),
            measureUnit = getMeasureUnit(),
            normalReferenceRange = FloatRange(
                min = requireNotNull(normalReferenceRangeMin),
                max = requireNotNull(normalReferenceRangeMax)
            ),
            loincAssay = loincAssay,
            interpretationType = interpretation,
            color = colorZone,
            status = ConcentrationStatus.get(concentrationStatusCode)
        )

        // Only the upper bound is stored for this type, so only maxConcentration is required and
        // minConcentration is ignored.
        ResultType.ABOVE_MAXIMUM -> InterpretationResult.Quantitative.AboveMaximumValue(
            maxConcentration = requireNotNull(maxConcentration),
            measureUnit = getMeasureUnit(),
            normalReferenceRange = FloatRange(
                min = requireNotNull(normalReferenceRangeMin),
                max = requireNotNull(normalReferenceRangeMax)
            ),
            loincAssay = loincAssay,
            interpretationType = interpretation,
            color = colorZone,
            status = ConcentrationStatus.get(concentrationStatusCode)
        )

        // The writer stored null in both concentration columns for this type, so neither is read;
        // the unit and the normal reference range are still required.
        ResultType.EQUALS_LOWER_BOUND_AND_ZERO -> InterpretationResult.Quantitative.EqualsLowerBoundAndZero(
            measureUnit = getMeasureUnit(),
            normalReferenceRange = FloatRange(
                min = requireNotNull(normalReferenceRangeMin),
                max = requireNotNull(normalReferenceRangeMax)
            ),
            loincAssay = loincAssay,
            interpretationType = interpretation,
            color = colorZone,
            status = ConcentrationStatus.get(concentrationStatusCode)
        )

        // Reverses the qualitative writer, which stored the reference interpretation short codes
        // as a JSON array of ints such as [3, 5]. A null column yields an empty list, and
        // malformed JSON makes the decoder throw.
        ResultType.QUALITY -> InterpretationResult.Qualitative(
            referenceInterpretationTypes = referenceInterpretationShortCodesJson?.let { codes ->
                Json.decodeFromString<List<Int>>(codes).mapNotNull {
                    // Codes the dictionary does not resolve are dropped by mapNotNull rather than
                    // failing. The main interpretation lookup above throws in the same situation.
                    dxDictionary.getInterpretationType(it)
                }
            } ?: emptyList(),
            loincAssay = loincAssay,
            interpretationType = interpretation,
            color = colorZone,
            status = ConcentrationStatus.get(concentrationStatusCode),
        )
    }
}
