/*
 * Drives one cartridge test on a Bluetooth device: an optional session start, the cartridge
 * request, metadata, countdowns and the wait for results, with each device outcome turned into an
 * Action. The init block folds every action through MeasurementStateReducer with scan and
 * publishes each result to mutableStateFlow, so screen state changes only through sendAction. The
 * two countdown methods each return their own StateFlow of timer text and progress, while a
 * polling job refreshes isCartridgeInside about once a second. The incubation countdown also asks
 * the shared TestIncubationState object which action should end it. The session calls work only
 * when incubation is required and the interactor is a MeasurementInteractorAsync.
 */
package co.dx365.dxcare.features.measurement.process.domain

import android.util.Base64

import androidx.lifecycle.viewModelScope

import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.features.measurement.R
import co.dx365.dxcare.features.measurement.common.data.LastEmployeeStore
import co.dx365.dxcare.features.measurement.process.domain.interactor.InterpretationException
import co.dx365.dxcare.features.measurement.process.domain.interactor.MeasurementInteractor
import co.dx365.dxcare.features.measurement.process.domain.interactor.MeasurementInteractorAsync
import co.dx365.dxcare.libs.analytics.data.DxEvent
import co.dx365.dxcare.libs.analytics.data.MeasurementMode
import co.dx365.dxcare.libs.analytics.data.ValidityType
import co.dx365.dxcare.libs.analytics.service.DxAnalytic
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.asSuccess
import co.dx365.dxcore.utils.exhaustive
import co.dx365.igloo.data.base.IglooException
import co.dx365.igloo.data.enums.BluetoothConnectionState

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.concurrent.CancellationException

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.scan

internal class MeasurementViewModelImpl(
    navigation: Navigation,
    internal val measurementInfo: MeasurementInfo,
    internal val measurementInteractor: MeasurementInteractor,
    internal val lastEmployeeStore: LastEmployeeStore,
    internal val dxAnalytic: DxAnalytic
) : MeasurementViewModel() {

    /**
     * Starting state, with the title preparing and the test starting; the scan in init uses it as
     * its seed.
     */
    override val mutableStateFlow = MutableStateFlow(
        State(TitleState.Preparing(true), IglooTestState.Starting)
    )
    var errorCounter = 0
    /**
     * Written by the polling job from checkCartridgeStatus and preset by each countdown before
     * polling starts; the countdown loops read it to stop early or pass it to TestIncubationState.
     */
    private var isCartridgeInside = false

    /**
     * A singleton object, so its flags outlive any one view model and are shared between runs;
     * startIncubationCountDown calls reset before its loop so flags left by an earlier run cannot
     * end the new one at once.
     */
    object TestIncubationState {
        var isAbortMeasurement = false
        /**
         * Cleared only when reading the remaining time fails after a (re)connection, which is what
         * makes status report MEASUREMENT_INTERRUPTED.
         */
        private var isAssayInProgress = true
        /**
         * Starts true so the first connected pass probes the remaining time, the same as a pass
         * right after a reconnection.
         */
        private var isLostConnection = true
        private var _isCartridgeInside = false
        /**
         * Set at the start of every process call; reading it before the first call throws
         * UninitializedPropertyAccessException.
         */
        lateinit var message: String

        fun reset() {
            isAssayInProgress = true
            isAbortMeasurement = false
            _isCartridgeInside = false
            isLostConnection = true
        }

        /**
         * One polling step, run once per second by the incubation loop: it checks the link, then
         * the cartridge, and only raises flags. The flags are read back through status.
         */
        suspend fun process(measurementInteractor: MeasurementInteractor, isCartridgeInside: Boolean) {
            message = R.string.measurement_dont_eject_cartridge.toString()
            _isCartridgeInside = isCartridgeInside

            when (measurementInteractor.testConnection()) {
                BluetoothConnectionState.STATE_CONNECTED -> {
                    // Acts only on the change from lost to connected; later connected passes do
                    // nothing because the flag is cleared below.
                    if (isLostConnection) {
                        if (_isCartridgeInside) {
                            when (val response = measurementInteractor.getRemainTime()) {
                                is Success -> Unit
                                is Failure -> {
                                    // A cancelled read is ignored; any other failure marks the
                                    // assay stopped and aborts.
                                    if (response.error !is CancellationException) {
                                        isAssayInProgress = false
                                        isAbortMeasurement = true
                                        measurementInteractor.resetIndication()
                                    }
                                }
                            }
                        }
                        isLostConnection = false
                    }
                }

                // Does not abort; it only marks the link lost so the next connected pass probes
                // the remaining time again.
                BluetoothConnectionState.STATE_RECONNECTION -> {
                    message = R.string.firmware_update_title_connection_lost.toString()
                    isLostConnection = true
                }

                // Aborts at once with isLostConnection set, so status resolves to
                // BLE_ADAPTER_DISABLED while the assay is still in progress.
                BluetoothConnectionState.STATE_ADAPTER_DISABLED -> {
                    message = R.string.devices_bluetooth_disable.toString()
                    isLostConnection = true
                    isAbortMeasurement = true
                }

                else -> {}
            }

            // Runs after the connection handling on every pass, whatever the link state, so a
            // missing cartridge aborts even while the device is disconnected.
            if (_isCartridgeInside == false) {
                isAbortMeasurement = true;
                measurementInteractor.resetIndication()
            }
        }

        /**
         * The branch order decides the result. With the adapter disabled, or the cartridge pulled
         * while reconnecting, the assay is still in progress and the link is lost, so the first
         * branch gives BLE_ADAPTER_DISABLED. A cartridge pulled while connected gives
         * CARTRIDGE_WAS_REMOVED. A failed remaining-time read with the cartridge in gives
         * MEASUREMENT_INTERRUPTED, and no abort gives DEFAULT.
         */
        val status: Status
            get() {
                return if (isAbortMeasurement) {
                     if (isAssayInProgress && isLostConnection) {
                        Status.BLE_ADAPTER_DISABLED
                    } else if (!_isCartridgeInside) {
                        Status.CARTRIDGE_WAS_REMOVED
                    } else if (!isAssayInProgress && _isCartridgeInside) {
                        Status.MEASUREMENT_INTERRUPTED
                    } else {
                        Status.DEFAULT
                    }
                } else {
                    Status.DEFAULT
                }
            }

        enum class Status {
            CARTRIDGE_WAS_REMOVED,
            MEASUREMENT_INTERRUPTED,
            BLE_ADAPTER_DISABLED,
            DEFAULT
        }
    }

    init {
        // Incubation decides both the analytics mode here and whether an async session is used.
        val mode = if (measurementInfo.isIncubationRequired) MeasurementMode.WITH_TIMER else MeasurementMode.WITHOUT_TIMER
        dxAnalytic.trackEvent(DxEvent.MeasurementStarted(measurementInfo.measurementId, mode))
        viewModelScope.launch {
            // The reducer gets this view model and the navigation, so reducing an action can call
            // back into the methods below; the scan seeds from the current state value.
            actionFlow
                .scan(mutableStateFlow.value, MeasurementStateReducer(this@MeasurementViewModelImpl, navigation)::reduce)
                .collect { mutableStateFlow.value = it }
        }
        startAndRequestCartridge()
    }

    private fun isTimerRequired(): Boolean = measurementInfo.isIncubationRequired

    override fun onCleared() {
        super.onCleared()
        // Ends an open session when the view model is destroyed.
        stopSessionIfNeeded()
    }

    /**
     *  Finish the session in a non-cancellable coroutine scope
     */
    internal fun stopSessionIfNeeded() {
        if (!isTimerRequired()) return
        // viewModelScope is already cancelled in onCleared; the NonCancellable job replaces the
        // scope's job, so finishSession still runs to completion.
        viewModelScope.launch(NonCancellable) {
            requireAsyncMeasurementInteractor().finishSession()
        }
    }

    internal fun startAndRequestCartridge() {
        viewModelScope.launch {
            // Without a timer the session step is skipped with a ready-made success; a failed
            // session start skips the cartridge request entirely.
            val startOutcome = if (!isTimerRequired()) Unit.asSuccess() else requireAsyncMeasurementInteractor().startSession()
            val response: Outcome<Unit> = when (startOutcome) {
                is Success -> try {
                    // Exceptions thrown by the request are wrapped into a Failure, so they reach
                    // the same error path as a failed session start.
                    measurementInteractor.requestCartridge()
                } catch (e: Throwable) {
                    Failure(e)
                }

                is Failure -> startOutcome
            }

            if (response is Success) {
                sendAction(Action.OnCartridgeRequested)
            }
            // Cancellation is never reported; any other failure is logged and sent as OnTestError.
            if (response is Failure && response.error !is CancellationException) {
                appLogger.logEvent(CoroutineScope::class.java.name, UnclassifiedEvent.Error("APP_ERROR", "Failed to start session and request cartridge", Exception("Failed to start session and request cartridge", response.error)))
                sendAction(Action.OnTestError)
            }
        }
    }

    internal fun metaDataWriteString(writeString: String) {
        // Decoding runs on the caller before any coroutine starts, so malformed Base64 throws
        // IllegalArgumentException to the caller.
        val data = Base64.decode(writeString, Base64.DEFAULT)
        viewModelScope.launch {
            val response = measurementInteractor.writeMetadata(data)

            if (response is Success) {
            }
            if (response is Failure && response.error !is CancellationException) {
            }
        }
    }

    /**
     * Returns the polling job. Each pass runs about a second apart until the job is cancelled, and
     * only a successful read updates the flag; a failure keeps the last known value.
     */
    private fun checkCartridgeStatus() = viewModelScope.launch {
        while (isActive) {
            val response = measurementInteractor.cartridgeStatus()
            if (response is Success) {
                isCartridgeInside = response.data.isInserted
            }
            if (response is Failure && response.error !is CancellationException) {
            }
            delay(1000)
        }
    }

    internal fun awaitCartridge() {
        viewModelScope.launch {
            // The flow moves on with OnCartridgeInserted after this wait, on success and on any
            // failure that is not a cancellation.
            val response =  measurementInteractor.awaitCartridge()
            if (response is Success) {
                sendAction(Action.OnCartridgeInserted)
            }
            if (response is Failure && response.error !is CancellationException) {
                sendAction(Action.OnCartridgeInserted)
            }
        }
    }

    internal fun getMetaData() {
        viewModelScope.launch {
            val response =  measurementInteractor.getMetadata()
            if (response is Success) {
                sendAction(Action.OnMetaDataReceived(response.data))
            }
            // A metadata failure is logged and mapped to OnTestError, like a failed start.
            if (response is Failure && response.error !is CancellationException) {
                appLogger.logEvent(CoroutineScope::class.java.name, UnclassifiedEvent.Error("APP_ERROR", "Failed to get metadata", Exception("Failed to get metadata", response.error)))
                sendAction(Action.OnTestError)
            }
        }
    }

    internal fun awaitResults() {
        viewModelScope.launch {
            // The device indication is reset before the result wait starts.
            measurementInteractor.resetIndication()
            val response =  measurementInteractor.awaitResult()
            if (response is Success) {
                // exhaustive makes every MeasurementResult subtype a required branch; a pending
                // result and an empty multi-assay list both end as OnTestError.
                when(val results = response.data) {
                    is MeasurementResult.PendingAssayResult -> {
                        sendAction(Action.OnTestError)
                    }

                    is MeasurementResult.SingleAssayResult -> {
                        sendAction(Action.OnTestResultsReceived(results))
                    }

                    is MeasurementResult.MultipleAssayResult -> {
                        if (results.assayResults.isNotEmpty()) {
                            sendAction(Action.OnTestMultiResultsReceived(results))
                        }else {
                            appLogger.logEvent(
                                CoroutineScope::class.java.name,
                                UnclassifiedEvent.Error(
                                    "APP_ERROR",
                                    "Multi assay is not implemented",
                                    Exception("Multi assay is not implemented", null)
                                )
                            )
                            sendAction(Action.OnTestError)
                        }
                    }
                }.exhaustive
            }
            if (response is Failure && response.error !is CancellationException) {
                val error = response.error
                appLogger.logEvent(CoroutineScope::class.java.name, UnclassifiedEvent.Error("APP_ERROR", "Failed to await results", Exception("Failed to await results", error)))
                // Control-line failures from the device or from interpretation share one action,
                // and timeouts get their own. Only this failure path records MeasurementFinished,
                // with an empty string when the error has no message.
                if(error is IglooException.ControlLineInvalid || error is InterpretationException.InvalidControlLineException) {
                    sendAction(Action.OnControlLineInvalid)
                } else if(error is IglooException.Timeout) {
                    sendAction(Action.OnTestTimeout)
                } else {
                    sendAction(Action.OnTestError)
                }
                dxAnalytic.trackEvent(DxEvent.MeasurementFinished(measurementInfo.measurementId, ValidityType.MEASUREMENT_FAILED, error.message ?: ""))
            }
        }
    }

    internal fun startReturnCartridgeCountDown(timeOutSec: Int): StateFlow<ReturnCartridgeTimer> {
        // The "ss" pattern shows only the seconds within a minute, so 75 seconds displays as "15";
        // ofSecondOfDay also throws for negative values or a full day or more.
        val timeFormatter = DateTimeFormatter.ofPattern("ss")

        val timeOutString = LocalTime.ofSecondOfDay(timeOutSec.toLong()).format(timeFormatter)
        val mutableStateFlow = MutableStateFlow(
            ReturnCartridgeTimer(
                timeOutString,
                R.string.measurement_dont_eject_cartridge,
                0
            )
        )
        // Cleared first so the loop runs until polling sees the cartridge or the deadline passes.
        isCartridgeInside = false
        viewModelScope.launch {
            val job = checkCartridgeStatus()
            val timeOut = Calendar.getInstance().timeInMillis + timeOutSec * 1000
            while (Calendar.getInstance().timeInMillis < timeOut && !isCartridgeInside) {
                val messageRes = R.string.measurement_request_return_cartridge
                // Integer division truncates, so 2.7 seconds left shows "02", and a few
                // milliseconds past the deadline still gives 0.
                val currentTimeLeft = (timeOut - Calendar.getInstance().timeInMillis) / 1000
                val timeText = LocalTime.ofSecondOfDay(currentTimeLeft).format(timeFormatter)
                mutableStateFlow.tryEmit(ReturnCartridgeTimer(timeText, messageRes, 0))
                delay(500)
            }
            // Polling is cancelled and joined before the flag is read, so no late update can
            // change the chosen action.
            job.cancel()
            job.join()
            if (isCartridgeInside) {
                sendAction(Action.OnCartridgeInserted)
            } else {
                sendAction(Action.OnRedoTestError)
            }
        }
        return mutableStateFlow
    }

    internal fun startIncubationCountDown(
        fullTestTimeSec: Int,
        incubationTimeSec: Int
    ): StateFlow<IncubatingTimer> {
        // Unlike the return countdown this shows minutes, so 300 seconds displays as "05:00".
        val timeFormatter = DateTimeFormatter.ofPattern("mm:ss")
        val timeOutString = LocalTime.ofSecondOfDay(incubationTimeSec.toLong()).format(timeFormatter)
        val mutableStateFlow = MutableStateFlow(
            IncubatingTimer(
                timeOutString,
                R.string.measurement_dont_eject_cartridge,
                0
            )
        )
        viewModelScope.launch {
            TestIncubationState.reset()
            // Assumed inside until the first poll, so process does not abort before the device has
            // answered.
            isCartridgeInside = true
            val job = checkCartridgeStatus()
            val timeOut = Calendar.getInstance().timeInMillis + incubationTimeSec * 1000
            while (Calendar.getInstance().timeInMillis < timeOut && !TestIncubationState.isAbortMeasurement) {
                delay(1000)
                TestIncubationState.process(measurementInteractor, isCartridgeInside)
                val currentTimeLeft = (timeOut - Calendar.getInstance().timeInMillis) / 1000
                // Progress counts toward the whole test. With fullTestTimeSec 600, incubation 300
                // and 240 seconds left this gives 40, so 60 is emitted; progress starts near 50
                // and reaches 100 at the deadline.
                val percentage = currentTimeLeft.toFloat() / fullTestTimeSec * 100
                // A pass that ends over a second past the deadline leaves no time, not a negative one.
                val timeText = LocalTime.ofSecondOfDay(currentTimeLeft.coerceAtLeast(0)).format(timeFormatter)
                mutableStateFlow.tryEmit(IncubatingTimer(timeText, R.string.measurement_dont_eject_cartridge, (100 - percentage).toInt()))
                if (Calendar.getInstance().timeInMillis >= timeOut || TestIncubationState.isAbortMeasurement) {
                    break
                }
            }
            // Polling is stopped and joined before status is read, so the flags are final when the
            // action is chosen.
            job.cancel()
            job.join()
            when(TestIncubationState.status) {
                TestIncubationState.Status.DEFAULT -> {
                    sendAction(Action.OnIncubationTimeFinished)
                }

                TestIncubationState.Status.CARTRIDGE_WAS_REMOVED -> {
                    sendAction(Action.OnCartridgeOutside)
                }

                TestIncubationState.Status.MEASUREMENT_INTERRUPTED -> {
                    sendAction(Action.OnRedoTestError)
                }

                TestIncubationState.Status.BLE_ADAPTER_DISABLED -> {
                    sendAction(Action.OnBleAdapterDisabled)
                }
            }
        }
        return mutableStateFlow
    }

    private fun requireAsyncMeasurementInteractor(): MeasurementInteractorAsync {
        // Both guards throw IllegalArgumentException: require when no timer is needed, and the
        // second when the interactor lacks async session support.
        require(isTimerRequired()) { "This method is allowed to be called only if timer is required" }
        return measurementInteractor as? MeasurementInteractorAsync
            ?: throw IllegalArgumentException("If timer required the VM must be supplied with [MeasurementInteractorAsync]")
    }
}
