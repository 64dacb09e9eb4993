/*
 * Wraps the device service for the steps of a measurement, such as checking the link, reading
 * cartridge state and remaining time, writing metadata and switching ring indications. Every
 * method except testConnection first asks igloo.retrieveApi() for the device API and returns its
 * error as a Failure if that fails. Each then makes one device call and turns thrown errors into a
 * Failure. The class is abstract, and subclasses share the metadataModel field and the
 * logMetadataRead helper.
 */
package co.dx365.dxcare.features.measurement.process.domain.interactor

import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.MeasurementEvents
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.enums.BluetoothConnectionState
import co.dx365.igloo.data.models.commands.GetCassetteStateModel
import co.dx365.igloo.data.models.commands.RemainTimeToGetMeasurementModel
import co.dx365.igloo.data.models.commands.RingStateType
import co.dx365.igloo.data.models.commands.metadata.MetadataModel
import co.dx365.igloo.service.Igloo
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Holds the device service and the current measurement info, which is read only for the
 * measurement id when logging.
 */
abstract class MeasurementInteractorImpl(
    private val igloo: Igloo,
    private val measurementInfo: MeasurementInfo,
) : MeasurementInteractor {

    /**
     * Starts as null, and nothing in this class reads or assigns it.
     */
    protected var metadataModel : MetadataModel? = null

    /**
     * Finishes with Success only after a state read reports the cartridge as inserted, so it can
     * wait for as long as no cartridge is present.
     */
    override suspend fun awaitCartridge(): Outcome<Unit> {
        val api = when (val outcome = igloo.retrieveApi()) {
            is Success -> outcome.data
            is Failure -> return Failure(outcome.error)
        }
        return try {
            val state = api.getCassettePrState()
            if (state is Success) {
                // Each pass waits two seconds and then re-reads the state through a fresh
                // recursive call, so the wait has no upper bound. Every pass adds a stack frame,
                // and the inner result is returned to the caller as this call's result; errors
                // while polling reach the outer handler.
                if (!state.data.isInserted) {
                    // poll again until the cartridge is inserted
                    delay(2000)
                    return awaitCartridge()
                }
            }
            // A failed state read is reported as a Failure; otherwise the cartridge is inserted.
            if (state is Failure) return Failure(state.error)
            Success(Unit)
        } catch (e: Throwable) {
            // Cancellation is rethrown so that cancelling the coroutine, for example during the
            // two-second delay, stops the polling instead of returning a Failure.
            if (e is CancellationException) throw e
            Failure(e)
        }
    }

    override suspend fun testConnection(): BluetoothConnectionState {
        // This is passed straight through, so any exception thrown by the service reaches the
        // caller without being wrapped.
        return igloo.hasConnectedDevice()
    }

    override suspend fun cartridgeStatus(): Outcome<GetCassetteStateModel> {
        // A Failure from the device read is returned as it is, and only thrown errors are wrapped
        // here.
        return when (val outcome = igloo.retrieveApi()) {
            is Success -> try {
                outcome.data.getCassettePrState()
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> Failure(outcome.error)
        }
    }

    override suspend fun getRemainTime(): Outcome<RemainTimeToGetMeasurementModel> {
        // Same pattern as cartridgeStatus: the device outcome is returned unchanged, and
        // exceptions become a Failure.
        return when (val outcome = igloo.retrieveApi()) {
            is Success -> try {
                outcome.data.getRemainTimeToGetMeasurement()
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> Failure(outcome.error)
        }
    }

    override suspend fun writeMetadata(lftInfoByte: ByteArray): Outcome<Unit>{
        val api = when (val outcome = igloo.retrieveApi()) {
            is Success -> outcome.data
            is Failure -> return Failure(outcome.error)
        }
        // Only an exception thrown by the write produces a Failure here.
        return try {
            // a failed write is not reported to the caller
            api.writeMetadata(lftInfoByte)
            Success(Unit)
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    protected fun logMetadataRead(metadata: MetadataModel) {
        // The loincs list takes every assay type across all strips, in order, so two strips with
        // two assays and one assay give three entries. incubationTime comes only from the first
        // assay of the first strip. If there are no strips or no assays, the null is turned into
        // the text "null".
        val loggableEvent = MeasurementEvents.MetadataRead(
            measurementId = measurementInfo.measurementId,
            manufacturerCode = metadata.cartridge.manufacturerRef,
            expirationDate = metadata.cartridge.expiration.format(DateTimeFormatter.ISO_DATE),
            ref = metadata.refNumber,
            lot = metadata.lot,
            testName = metadata.cartridge.name,
            incubationTime = metadata.strips.firstOrNull()?.assays?.firstOrNull()?.exposition.toString(),
            loincs = metadata.strips.flatMap { strip -> strip.assays.map { assay -> assay.type } }
        )
        // The log tag is always this base class's name, even when the call comes from a subclass.
        appLogger.logEvent(MeasurementInteractorImpl::class.java.name, loggableEvent)
    }

    override suspend fun requestCartridge(): Outcome<Unit> {
        val api = when (val outcome = igloo.retrieveApi()) {
            is Success -> outcome.data
            is Failure -> return Failure(outcome.error)
        }
        return try {
            // The device's Success data is dropped and only its error is passed on, so callers see
            // either Unit or the device's error.
            when (val indication = api.indicateState(RingStateType.INDICATION_STATE_CARTRIDGE_INSERT)) {
                is Success -> Success(Unit)
                is Failure -> Failure(indication.error)
            }
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun resetIndication(): Outcome<Unit> {
        val api = when (val outcome = igloo.retrieveApi()) {
            is Success -> outcome.data
            is Failure -> return Failure(outcome.error)
        }
        return try {
            // Same handling as requestCartridge, but this sends the reset indication state.
            when (val indication = api.indicateState(RingStateType.INDICATION_STATE_RESET)) {
                is Success -> Success(Unit)
                is Failure -> Failure(indication.error)
            }
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun processTest(): Outcome<Unit> {
        val api = when (val outcome = igloo.retrieveApi()) {
            is Success -> outcome.data
            is Failure -> return Failure(outcome.error)
        }
        return try {
            // Same handling as requestCartridge, but this sends the process indication state.
            when (val indication = api.indicateState(RingStateType.INDICATION_STATE_PROCESS)) {
                is Success -> Success(Unit)
                is Failure -> Failure(indication.error)
            }
        } catch (e: Throwable) {
            Failure(e)
        }
    }
}
