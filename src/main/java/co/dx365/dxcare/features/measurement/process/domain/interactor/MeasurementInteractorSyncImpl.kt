/*
 * Reads test metadata and then concentration results from an Igloo device, and turns a successful
 * interpretation into a stored MeasurementResult. getMetadata must run first, because it stores
 * the raw metadata model in the inherited metadataModel field. awaitResult later reads that field
 * and throws if it is still null. Device access goes through Outcome chains: retrieveApi is
 * flat-mapped into each device call, and the result is mapped. When the measurement info carries a
 * lab test request id, awaitResult also hands an upload event to the results uploader and
 * schedules an upload before saving.
 */
package co.dx365.dxcare.features.measurement.process.domain.interactor

import co.dx365.database.usecases.measurement.RemoveMeasurementResultUseCase
import co.dx365.database.usecases.measurement.SaveMeasurementResultsUseCase
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.libs.results.upload.api.ResultsUploadScheduler
import co.dx365.dxcare.libs.results.upload.domain.DxResultUploadEvent
import co.dx365.dxcare.libs.results.upload.domain.DxResultsUpload
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.exhaustive
import co.dx365.dxcore.utils.flatMap
import co.dx365.dxcore.utils.map
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.service.interpretator.Interpreter
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset

/**
 * igloo and measurementInfo are passed to the base class and also kept here for the interpretation
 * and upload steps.
 */
internal class MeasurementInteractorSyncImpl(
    private val igloo: Igloo,
    private val measurementInfo: MeasurementInfo,
    private val interpreter: Interpreter,
    private val saveMeasurementResultsUseCase: SaveMeasurementResultsUseCase,
    private val removeMeasurementResultUseCase: RemoveMeasurementResultUseCase,
    private val dxResultsUploader: DxResultsUpload,
    private val resultsUploadScheduler: ResultsUploadScheduler
) : MeasurementInteractorImpl(igloo, measurementInfo), MeasurementInteractorSync {

    /**
     * If retrieveApi fails, flatMap skips getMetadataInfo, so neither the stored model nor the log
     * is touched.
     */
    override suspend fun getMetadata(): Outcome<MeasurementMetadata> =
        igloo.retrieveApi().flatMap { api ->
            api.getMetadataInfo().map {
                // The field is set before the version check, so both branches leave metadata in
                // place for awaitResult.
                metadataModel = it
                // Any version other than 3 is logged and yields id 0 with the cartridge name as
                // test name. Version 3 takes the model's id and a fixed test name and is not
                // logged. Both branches report zero test and incubation times.
                if (it.header.version != 3) {
                    logMetadataRead(it)
                    MeasurementMetadata(
                        id = 0,
                        version = it.header.version,
                        testName = it.cartridge.name,
                        fullTestTime = 0,
                        incubationTimeSec = 0
                    )
                } else {
                    MeasurementMetadata(
                        id = it.id,
                        version = it.header.version,
                        testName = "Need Download",
                        fullTestTime = 0,
                        incubationTimeSec = 0
                    )
                }
            }
        }

    /**
     * Fetches concentrations, interprets them against the stored metadata, then builds, optionally
     * uploads, and saves the result.
     */
    override suspend fun awaitResult(): Outcome<MeasurementResult> =
        igloo.retrieveApi().flatMap { api ->
            api
                .getConcentrationLight()
                .map { concentrationModel ->
                    val metadata = metadataModel ?: throw IllegalArgumentException(
                        "Interpreting results from Igloo requires Metadata info"
                    )
                    // The interpreter receives the three lists from the concentration model
                    // together with the metadata read earlier.
                    val interpretationResult = interpreter.interpret(
                        metadata = metadata,
                        concentrations = concentrationModel.concentrations,
                        interpretationCodes = concentrationModel.interpretationCodes,
                        statuses = concentrationModel.statuses
                    )
                    // Invalid control line and empty results surface as exceptions thrown inside
                    // map rather than as a failed Outcome value; exhaustive makes the compiler
                    // require every Interpreter.Result case.
                    when (interpretationResult) {
                        Interpreter.Result.ControlLineInvalid ->
                            throw InterpretationException.InvalidControlLineException

                        Interpreter.Result.EmptyResults ->
                            throw InterpretationException.EmptyResultException

                        is Interpreter.Result.Success -> {
                            // Either the device or its settings may be null, giving a null udi;
                            // the upload event then falls back to an empty device id.
                            val udi = igloo.device?.settings?.udi
                            // The stored result uses local time and the system zone, while the
                            // upload event below records its own UTC creation time.
                            val measurement = MeasurementResult.createFrom(
                                testName = metadata.cartridge.name,
                                date = LocalDateTime.now(),
                                timeZone = ZoneId.systemDefault(),
                                info = measurementInfo,
                                results = interpretationResult.interpretation,
                                lot = metadata.lot,
                                manufacturerRef = metadata.cartridge.manufacturerRef,
                                expired = metadata.cartridge.expiration
                            )
                            // Results belonging to a lab test request are queued for upload
                            val labTestRequestId = measurementInfo.labTestRequestId
                            // This is a plain string equality test, so only an exactly empty id
                            // skips the upload branch.
                            if(labTestRequestId != "") {
                                // Every list field is mapped from the same interpretation list in
                                // the same order, so index i refers to one assay in all of them.
                                // For example, three assays give assayCount 3 and lists of length
                                // 3.
                                dxResultsUploader.resultEvent(
                                    DxResultUploadEvent(
                                        doctorId = measurementInfo.doctorId,
                                        applicationId = "",
                                        deviceId = udi ?: "",
                                        facilityId = "84948",
                                        patientId = measurementInfo.patientId,
                                        labTestId = measurementInfo.labTestRequestId,
                                        assayCount = interpretationResult.interpretation.size,
                                        performer = measurementInfo.employeeName,
                                        code = interpretationResult.interpretation.map { it.loincAssay.loincNum },
                                        value = interpretationResult.interpretation.map { it.getConcentration() },
                                        testType = interpretationResult.interpretation.map { it.getTypeOfTest() },
                                        interpretation = interpretationResult.interpretation.map { it.interpretationType.shortCode.toString() },
                                        units = interpretationResult.interpretation.map { it.getMeasurementUnit() },
                                        lowReferenceRange = interpretationResult.interpretation.map { it.getLowNormalReferenceRange() },
                                        highReferenceRange = interpretationResult.interpretation.map { it.getHighNormalReferenceRange() },
                                        created = LocalDateTime.now(ZoneOffset.UTC).toString()
                                    )
                                )
                                // Scheduling runs right after the event is handed over, and the
                                // return values of these calls are not inspected.
                                resultsUploadScheduler.scheduleResultsUpload()
                                // For lab-request results the removal runs before the save below,
                                // with the same measurement object.
                                removeMeasurementResultUseCase.removeResult(measurement)
                            }
                            // Saving happens for every Success, whether or not an upload was
                            // queued, and the saved object becomes the Outcome value.
                            saveMeasurementResultsUseCase.saveMeasurementResult(measurement)
                            measurement
                        }
                    }.exhaustive

                }
        }
}
