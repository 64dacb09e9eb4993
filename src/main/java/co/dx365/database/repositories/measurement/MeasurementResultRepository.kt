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

/**
 * Stores a measurement as one info row plus one row per assay result, both keyed by measurementId.
 * All public reads and writes run on the default dispatcher, except the flow returned by
 * getAllResults.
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
     * Each emission from the DAO flow maps the whole list again, and every item reads its results
     * through resultsDao.
     */
    override suspend fun getAllResults(): Flow<List<MeasurementResult>> {
        return measurementInfoDao.getMeasurementInfoList()
            .map {
                it.map { toMeasurementResult(it, dictionary, resultsDao) }
            }
    }

    override suspend fun getResultsByPeriod(
        dateFrom: LocalDate,
        dateTo: LocalDate,
    ): List<MeasurementResult> {
        return withContext(AppDispatchers.default) {
            // The bounds cover whole days, from the start of dateFrom to the end of dateTo, in the
            // same UTC epoch seconds used when saving.
            measurementInfoDao.getMeasurementInfoList(
                dateFrom.atStartOfDay().toEpochSecond(ZoneOffset.UTC),
                dateTo.atEndOfDay().toEpochSecond(ZoneOffset.UTC),
            ).map { toMeasurementResult(it, dictionary, resultsDao) }
        }
    }


    override suspend fun getResultsByLabTestPatientId(
        labTestRequestId: String,
        patientId: String,
    ): List<MeasurementResult> {

        return withContext(AppDispatchers.default) {
            measurementInfoDao
                .getMeasurementInfoList(labTestRequestId, patientId)
                .map { toMeasurementResult(it, dictionary, resultsDao) }
        }
    }

    override suspend fun saveMeasurementResult(measurementResult: MeasurementResult) {
        withContext(AppDispatchers.default) {

            val resultEntities = mutableListOf<ResultEntity>()
            // A pending result has no assays, so only the measurement info row is written and no
            // result rows.
            val assayResults = when (measurementResult) {
                is MeasurementResult.PendingAssayResult -> emptyList()
                is MeasurementResult.SingleAssayResult -> {
                    listOf(measurementResult.assayResult)
                }

                is MeasurementResult.MultipleAssayResult -> {
                    measurementResult.assayResults
                }
            }
            // Each assay becomes one ResultEntity keyed by the measurement id, so a multiple-assay
            // result yields several rows under one id.
            assayResults.forEach { assayResult ->
                when (assayResult) {
                    is InterpretationResult.Quantitative ->
                        toResultEntity(assayResult, measurementResult.info.measurementId)

                    is InterpretationResult.Qualitative ->
                        toResultEntity(assayResult, measurementResult.info.measurementId)
                }.let(resultEntities::add)
            }

            val info = measurementResult.info

            val measurementInfo = MeasurementInfoEntity(
                measurementId = info.measurementId,
                patientId = info.patientId,
                labTestRequestId = info.labTestRequestId,
                doctorId = info.doctorId,
                date = measurementResult.date.toEpochSecond(ZoneOffset.UTC),
                zoneId = measurementResult.timeZone.id,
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

            // Result rows are written before the info row. Every result carries the measurement id
            // taken from info.
            resultsDao.insert(resultEntities)
            measurementInfoDao.insert(measurementInfo)
        }
    }

    override suspend fun removeResult(result: MeasurementResult) {
        withContext(AppDispatchers.default) {
            val removedRecords =
                measurementInfoDao.delete(result.info.measurementId)

            // Exactly one measurement record is expected per measurement id
            if (removedRecords != 1) {
                val message =
                    "Data inconsistency: there were $removedRecords removed measurement records instead of one"
                // The error is logged under the CoroutineScope class name, not this repository's.
                appLogger.logEvent(
                    CoroutineScope::class.java.name,
                    UnclassifiedEvent.Error(
                        "APP_ERROR", message, Exception(message, null)
                    )
                )
            }
            // Result rows are deleted even when the info delete removed zero or several rows; the
            // mismatch is only logged, never thrown.
            resultsDao.delete(result.info.measurementId)
        }
    }
}
