/*
 * Runs one asynchronous measurement against the Igloo API. A session is opened under a fresh UUID,
 * metadata is fetched and cached, and results are polled with retries. Polled results are
 * interpreted, queued for upload when tied to a lab test request, saved, and the session is then
 * cleared. The methods share the `currentSessionUuid` and `metadataModel` properties, and
 * `getResults` requires both. So `startSession` and `getMetadata` must succeed before
 * `awaitResult` is called. Each API call first goes through `igloo.retrieveApi()` and is chained
 * with `Outcome` combinators.
 */
package co.dx365.dxcare.features.measurement.process.domain.interactor

import co.dx365.database.usecases.measurement.RemoveMeasurementResultUseCase
import co.dx365.database.usecases.measurement.SaveMeasurementResultsUseCase
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.libs.results.upload.api.ResultsUploadScheduler
import co.dx365.dxcare.libs.results.upload.domain.DxResultUploadEvent
import co.dx365.dxcare.libs.results.upload.domain.DxResultsUpload
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.asSuccess
import co.dx365.dxcore.utils.exhaustive
import co.dx365.dxcore.utils.flatMap
import co.dx365.dxcore.utils.map
import co.dx365.dxcore.utils.onError
import co.dx365.dxcore.utils.onSuccess
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.service.interpretator.Interpreter
import kotlinx.coroutines.delay
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * Extends `MeasurementInteractorImpl`, passing it the same `igloo` and `measurementInfo`, and adds
 * the database use cases and the upload components needed after results are interpreted.
 */
internal class MeasurementInteractorAsyncImpl(
    private val igloo: Igloo,
    private val measurementInfo: MeasurementInfo,
    private val interpreter: Interpreter,
    private val saveMeasurementResultsUseCase: SaveMeasurementResultsUseCase,
    private val removeMeasurementResultUseCase: RemoveMeasurementResultUseCase,
    private val dxResultsUploader: DxResultsUpload,
    private val resultsUploadScheduler: ResultsUploadScheduler
) : MeasurementInteractorAsync, MeasurementInteractorImpl(igloo, measurementInfo) {
    /**
     * Yields `Unit` on success. The session payload returned by `setSession` is dropped by the
     * final `map {}`, and only the generated UUID is kept.
     */
    override suspend fun startSession(): Outcome<Unit> {
        // Clears any earlier session first, so only one session UUID is tracked at a time.
        finishSession()

        val sessionUuid = UUID.randomUUID().toString()

        return igloo.retrieveApi()
            .flatMap { api ->
                api.setSession(sessionUuid)
            }
            .onSuccess { session ->
                currentSessionUuid = sessionUuid
            }
            .map {}
    }

    /**
     * Version 3 metadata yields placeholder values with zero test and incubation times. Any other
     * version reads the exposition time and asks the device for the remaining incubation time.
     */
    override suspend fun getMetadata(): Outcome<MeasurementMetadata> {
        return igloo.retrieveApi()
            .flatMap {
                it.getMetadataInfo()
            }
            .onSuccess {
                // Cached before the version check, so `getResults` can interpret results even if
                // the remaining-time lookup below fails.
                metadataModel = it
            }
            .flatMap {
                when (it.header.version) {
                    3 -> {
                        MeasurementMetadata(
                            id = it.id,
                            version = it.header.version,
                            testName = "Need Download",
                            fullTestTime = 0,
                            incubationTimeSec = 0, // sec
                        ).asSuccess()
                    }
                    else -> {
                        // Uses the first assay of the first strip. An empty `strips` or `assays`
                        // list throws `IndexOutOfBoundsException` here.
                        val measurementTime = it.strips[0].assays[0].exposition

                        // The remaining time comes back nested in the API outcome, so flatten it first
                        getRemainTimeToGetMeasurement()
                            .flatMap { remainTime -> remainTime }
                            .map { awaitingTime ->
                                MeasurementMetadata(
                                    id = it.id,
                                    version = it.header.version,
                                    testName = it.cartridge.name ?: "",
                                    fullTestTime = measurementTime,
                                    incubationTimeSec = awaitingTime, // sec
                                )
                            }
                    }
                }
            }
    }

    /**
     * Makes one immediate attempt, then up to `ASYNC_FETCH_RESULTS_ATTEMPTS` retries spaced by
     * `ASYNC_FETCH_RESULTS_RETRY_MS`. For example, with 3 attempts the device is asked at most 4
     * times. If every try fails, the first failure is returned, because `result` is only replaced
     * on success.
     */
    override suspend fun awaitResult(): Outcome<MeasurementResult> {
        var result: Outcome<MeasurementResult> = getResults()

        if (result is Failure) {
            var lastError = result.error
            for (attempts in 0 until ASYNC_FETCH_RESULTS_ATTEMPTS) {
                appLogger.logEvent(
                    tag = MeasurementInteractorAsyncImpl::class.java.name,
                    event = UnclassifiedEvent.Info(
                        "Attempting to fetch async measurement results: $attempts",
                        null
                    )
                )

                // `delay` suspends and throws `CancellationException` when the coroutine is
                // cancelled. That exception leaves the loop and skips the `finishSession` call
                // below.
                delay(ASYNC_FETCH_RESULTS_RETRY_MS)

                val attemptResult = getResults()

                if (attemptResult is Success) {
                    // Rewraps the data so `result` keeps its declared `Outcome<MeasurementResult>`
                    // type.
                    result = attemptResult.data.asSuccess()
                    break
                }

                // On the JVM, coroutine cancellation uses
                // `java.util.concurrent.CancellationException`, so cancelled attempts are not
                // logged as errors.
                if (attemptResult is Failure && attemptResult.error !is CancellationException) {
                    val message = "Attempt $attempts failed"
                    appLogger.logEvent(
                        tag = MeasurementInteractorAsyncImpl::class.java.name,
                        event = UnclassifiedEvent.Error(
                            "APP_ERROR",
                            message,
                            Exception(message, attemptResult.error)
                        )
                    )
                    lastError = attemptResult.error
                }
            }
        }

        // Runs after polling whether it succeeded or not. A second `awaitResult` without a new
        // `startSession` would therefore hit the session `require` in `getResults`.
        finishSession()

        return result
    }

    /**
     * Does nothing when no session is open. The UUID is reset only after `clearSession` succeeds.
     * A failed clear leaves it set, so the next call here or in `startSession` tries again with
     * the same UUID.
     */
    override suspend fun finishSession() {
        val sessionUuid = currentSessionUuid

        if (sessionUuid !== null) {
            igloo.retrieveApi()
                .flatMap {
                    it.clearSession(sessionUuid)
                        .onError {
                            // Cancellation is not logged, matching the retry loop in
                            // `awaitResult`.
                            if (it !is CancellationException) {
                                appLogger.logEvent(
                                    tag = MeasurementInteractorAsyncImpl::class.java.name,
                                    event = UnclassifiedEvent.Error(
                                        "APP_ERROR",
                                        "Failed to clear session",
                                        Exception("Failed to clear session", it)
                                    )
                                )
                            }
                        }
                        .onSuccess {
                            currentSessionUuid = null
                        }
                }
        }
    }

    /**
     * Returns a nested `Outcome`: the outer one is for retrieving the API and the inner one for
     * the time request. `getMetadata` flattens the two with `flatMap { it }`.
     */
    private suspend fun getRemainTimeToGetMeasurement(): Outcome<Outcome<Int>> {
        return igloo.retrieveApi()
            .map {
                it.getRemainTimeToGetMeasurement()
                    .map {
                        it.timeInSec
                    }
            }
    }

    /**
     * Throws `IllegalArgumentException` from `require` before any API call when no session is
     * open. It does not return a `Failure` in that case.
     */
    private suspend fun getResults(): Outcome<MeasurementResult> {
        val sessionUuid = currentSessionUuid

        require(sessionUuid != null) {
            "Retrieving results from Igloo requires active session Uuid"
        }

        return igloo.retrieveApi()
            .flatMap {
                it.getAsyncConcentrationResults(sessionUuid)
            }
            .map { result ->
                val metadataModel = metadataModel

                // Metadata comes only from `getMetadata`, and this check runs after the device has
                // already returned concentrations.
                require(metadataModel != null) {
                    "Interpreting results from Igloo requires Metadata info"
                }

                val interpretationResult = interpreter
                    .interpret(
                        metadata = metadataModel,
                        concentrations = result.concentrations,
                        interpretationCodes = result.interpretationCodes,
                        statuses = result.statuses,
                    )

                // An empty result or an invalid control line is thrown as an
                // `InterpretationException` inside `map`. `exhaustive` makes every
                // `Interpreter.Result` case need a branch.
                when (interpretationResult) {
                    Interpreter.Result.EmptyResults -> {
                        throw InterpretationException.EmptyResultException
                    }
                    Interpreter.Result.ControlLineInvalid -> {
                        throw InterpretationException.InvalidControlLineException
                    }
                    is Interpreter.Result.Success -> {
                        // The stored result uses local time and the system time zone, while the
                        // upload event below carries a UTC timestamp.
                        val measurementResult = MeasurementResult.createFrom(
                            testName = metadataModel.cartridge.name,
                            date = LocalDateTime.now(),
                            timeZone = ZoneId.systemDefault(),
                            info = measurementInfo,
                            results = interpretationResult.interpretation,
                            lot = metadataModel.lot,
                            manufacturerRef = metadataModel.cartridge.manufacturerRef,
                            expired = metadataModel.cartridge.expiration,
                        )

                        // Results tied to a lab test request are queued for upload
                        if (measurementInfo.labTestRequestId != "") {
                            // Each per-assay list below is mapped from the same `interpretation`
                            // list in the same order. So index i refers to the same assay in every
                            // list, and `numTests` equals each list's length.
                            var patientId = measurementInfo.patientId
                            var labTestRequestId = measurementInfo.labTestRequestId
                            var doctorId = measurementInfo.doctorId
                            var applicationId = ""
                            // Falls back to an empty string when the device or its settings are
                            // null.
                            var udi = igloo.device?.settings?.udi ?: ""
                            var employeeName = measurementInfo.employeeName
                            // `loincNum`, `concentrations`, `typeOfTest`, `interpretationCode`,
                            // `measurementUnits`, `lowNormalReferenceRange` and
                            // `highNormalReferenceRange` each give one entry per interpreted
                            // assay. Two interpretations yield two-element lists and an
                            // `assayCount` of 2.
                            var loincNum = interpretationResult.interpretation.map { it.loincAssay.loincNum }
                            var concentrations =
                                interpretationResult.interpretation.map { it.getConcentration() }
                            var typeOfTest = interpretationResult.interpretation.map { it.getTypeOfTest() }
                            var interpretationCode = interpretationResult.interpretation.map { it.interpretationType.shortCode.toString() }
                            var measurementUnits = interpretationResult.interpretation.map { it.getMeasurementUnit() }
                            var lowNormalReferenceRange = interpretationResult.interpretation.map { it.getLowNormalReferenceRange() }
                            var highNormalReferenceRange = interpretationResult.interpretation.map { it.getHighNormalReferenceRange() }
                            // This is UTC time without an offset, formatted as ISO-8601 by
                            // LocalDateTime.toString.
                            var isoUtc: String = LocalDateTime.now(ZoneOffset.UTC).toString()
                            var facilityId = "84948"
                            var numTests = interpretationResult.interpretation.size
                            // The event is handed to the uploader first; the scheduler call after
                            // it then arranges the actual upload.
                            dxResultsUploader.resultEvent(
                                DxResultUploadEvent(
                                    doctorId = doctorId,
                                    applicationId = applicationId,
                                    deviceId = udi,
                                    facilityId = facilityId,
                                    patientId = patientId,
                                    labTestId = labTestRequestId,
                                    assayCount = numTests,
                                    performer = employeeName,
                                    code = loincNum,
                                    value = concentrations,
                                    testType = typeOfTest,
                                    interpretation = interpretationCode,
                                    units = measurementUnits,
                                    lowReferenceRange = lowNormalReferenceRange,
                                    highReferenceRange = highNormalReferenceRange,
                                    created = isoUtc
                                )
                            )
                            resultsUploadScheduler.scheduleResultsUpload()
                            // Runs before the save below, on the same `measurementResult`. Results
                            // without a lab test request skip both the upload and this removal.
                            removeMeasurementResultUseCase.removeResult(measurementResult)
                        }

                        // Saved in every successful interpretation, with or without a lab test
                        // request. The returned value becomes the success data of this `map`.
                        saveMeasurementResultsUseCase.saveMeasurementResult(measurementResult)
                        measurementResult
                    }
                }.exhaustive
            }
    }
}
