/*
 * Runs one firmware update for a single active device as a state machine. Public calls and
 * background-job results become actions on a shared flow, and one reducer started in init folds
 * them with scan into the UpdateState published on stateFlow. Start launches a download job, and
 * its Complete status launches an upload of the downloaded file. Upload Complete moves to
 * ReadyToApply, after which apply either restarts now or schedules the install for standby.
 * Failures are logged and, unless silentErrors was set at start, reported through
 * updateStatusProducer before returning to Idle; abort cancels any jobs and resets to Idle.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

import co.dx365.dxcare.core.domain.firmware.CurrentFirmwareInfo
import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo
import co.dx365.dxcare.feature.firmware_update.domain.usecases.DownloadFirmwareUseCase
import co.dx365.dxcare.feature.firmware_update.domain.usecases.DownloadStatus
import co.dx365.dxcare.feature.firmware_update.domain.usecases.RestartAndInstallUseCase
import co.dx365.dxcare.feature.firmware_update.domain.usecases.UploadFirmwareUseCase
import co.dx365.dxcare.feature.firmware_update.domain.usecases.UploadStatus
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.FirmwareEvents
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.AppDispatchers
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.exhaustive
import co.dx365.dxcore.utils.onError
import co.dx365.dxcore.utils.onSuccess
import co.dx365.igloo.data.base.IglooException
import co.dx365.igloo.data.models.IglooDevice
import java.io.File
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan

/**
 * firmwareInfo supplies the download URL and target version. currentFirmwareInfo is read only for
 * the version written to the download-started log event.
 */
internal class UpdateInteractorImpl(
    private val downloadFirmware: DownloadFirmwareUseCase,
    private val uploadFirmware: UploadFirmwareUseCase,
    private val restartAndInstall: RestartAndInstallUseCase,
    private val updateStatusProducer: UpdateStatusProducer,
    private val currentFirmwareInfo: CurrentFirmwareInfo,
    override val firmwareInfo: NewFirmwareInfo,
    override val iglooDevice: IglooDevice.Active
) : UpdateInteractor {

    /**
     * Written only by the reducer in init, and its Idle starting value seeds the scan.
     */
    override val stateFlow = MutableStateFlow<UpdateState>(UpdateState.Idle)
    /**
     * Each state change goes through this sink. With replay 0, anything emitted while no collector
     * is subscribed is lost. The very large extra buffer lets tryEmit succeed without suspending
     * while the reducer lags, so plain functions and job coroutines can emit.
     */
    private val eventsSink: MutableSharedFlow<Action> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE // In order to not drop even a single event
    )

    /**
     * Kept so that AbortUpdate can cancel the running download; each new download launch
     * overwrites it.
     */
    private var downloadJob: Job? = null

    private var uploadJob: Job? = null

    private var applyAndRestartJob: Job? = null

    /**
     * The reducer is the single place where state changes and follow-up jobs are launched. scan
     * runs its lambda for one event at a time in arrival order, so a job is started and the
     * matching state returned within the same step.
     */
    init {
        // scan emits its initial value before any event, so stateFlow is set to Idle again when
        // the reducer starts.
        eventsSink
            .scan(initial = stateFlow.value) { currentState, event ->
                when (event) {
                    is Action.Command.StartUpdate -> {
                        // A second StartUpdate while a download, upload or apply is under way
                        // is logged and ignored, and the current state is kept.
                        if (currentState !is UpdateState.Idle) {
                            val message = "Update must not be started if another update in progress," +
                                " state: $currentState, event: $event"
                            appLogger.logEvent(
                                tag = this::class.java.name,
                                event = UnclassifiedEvent.Error("APP_ERROR", message, Exception(message))
                            )
                            // Returning the unchanged state re-emits an equal value, which
                            // StateFlow does not pass on to observers.
                            return@scan currentState
                        }
                        // The download job is launched only after the UDI check below. If the UDI
                        // is null, nothing is started and the state is kept.
                        val udi = iglooDevice.settings.udi ?: run {
                            val message = "At the time when update gets started the UDI must be already known!"
                            appLogger.logEvent(
                                tag = this::class.java.name,
                                event = UnclassifiedEvent.Error("APP_ERROR", message, Exception(message))
                            )
                            return@scan currentState
                        }
                        // Calls the private method below by its named Boolean argument, not the
                        // use case of the same name. It only launches a job and returns at once;
                        // progress comes back later as OnDownloadStatusUpdate actions.
                        downloadFirmware(silentErrors = event.silentErrors)

                        // Logged with the device UDI, the installed version and the target
                        // version.
                        appLogger.logEvent(
                            tag = this::class.java.name,
                            event = FirmwareEvents.DownloadStarted(
                                udi,
                                currentFirmwareInfo.version,
                                firmwareInfo.version,
                                "site"
                            )
                        )
                        // Held until the download job reports its first InProgress status.
                        UpdateState.StartingDownloading
                    }

                    // Accepted in any state. Cancelled jobs surface CancellationException, which
                    // their catch and onError branches skip, so an abort never produces a failure
                    // action or status.
                    Action.Command.AbortUpdate -> {
                        downloadJob?.cancel()
                        uploadJob?.cancel()
                        applyAndRestartJob?.cancel()
                        UpdateState.Idle
                    }

                    is Action.OnDownloadStatusUpdate -> {
                        when (val status = event.status) {
                            is DownloadStatus.InProgress -> {
                                // For example, an InProgress status with progress 40 becomes
                                // Downloading with downloadProgress 40 and the same byte count.
                                UpdateState.Downloading(downloadedBytes = status.downloadedBytes, downloadProgress = status.progress)
                            }

                            DownloadStatus.Complete -> {
                                appLogger.logEvent(
                                    tag = this::class.java.name,
                                    event = FirmwareEvents.DownloadFinished
                                )
                                // The file is the one the download job attached to each status.
                                // The upload starts only here, after Complete, and state shows
                                // Uploading at 0 until the first upload status arrives.
                                uploadFirmwareFile(event.file, event.silentErrors)
                                appLogger.logEvent(
                                    tag = this::class.java.name,
                                    event = FirmwareEvents.UploadStarted
                                )
                                UpdateState.Uploading(uploadProgress = 0)
                            }
                        }
                    }

                    is Action.OnDownloadFailed -> {
                        // silentErrors was captured at start and carried on each action, so silent
                        // mode hides the user-facing status while the job has already logged the
                        // error. Only UnknownHostException counts as a network issue; any other
                        // cause gives isNetworkIssue false.
                        if (!event.silentErrors) {
                            updateStatusProducer.send(
                                result = UpdateStatus.Failure.DownloadFailed(isNetworkIssue = event.cause is UnknownHostException)
                            )
                        }
                        UpdateState.Idle
                    }

                    is Action.OnUploadStatusUpdate -> {
                        when (val status = event.status) {
                            is UploadStatus.InProgress -> {
                                UpdateState.Uploading(uploadProgress = status.progress)
                            }

                            UploadStatus.Complete -> {
                                appLogger.logEvent(
                                    tag = this::class.java.name,
                                    event = FirmwareEvents.UploadFinish
                                )
                                // The machine now waits here until apply is called.
                                UpdateState.ReadyToApply
                            }
                        }.exhaustive
                    }

                    is Action.OnUploadFailed -> {
                        if (!event.silentErrors) {
                            // Upload failures carry no cause, so unlike downloads they are not
                            // split into network and other issues.
                            updateStatusProducer.send(result = UpdateStatus.Failure.UploadFailed)
                        }
                        UpdateState.Idle
                    }

                    is Action.OnUpdateFinished -> UpdateState.Idle

                    is Action.OnUpdateScheduled -> UpdateState.ReadyToApply
                }
            }
            .onEach { state ->
                stateFlow.value = state
            }
            // Started undispatched, the scan subscribes to the sink before init returns, so an event
            // sent right after construction is not dropped for want of a subscriber.
            .let { reducer -> GlobalScope.launch(AppDispatchers.default, CoroutineStart.UNDISPATCHED) { reducer.collect() } }
    }

    /**
     * Only enqueues the command. Rejection of a second start or of a missing UDI happens later in
     * the reducer, so the caller gets no result here.
     */
    override fun start(silentErrors: Boolean) {

        eventsSink.tryEmit(value = Action.Command.StartUpdate(silentErrors = silentErrors))
    }

    override fun abort() {
        eventsSink.tryEmit(value = Action.Command.AbortUpdate)
    }

    /**
     * Goes straight to launching a job rather than through the sink, so the current state is not
     * consulted here.
     */
    override fun apply(now: Boolean) {
        when {
            now -> {
                applyNow()
            }

            else -> {
                applyWhenInStandby()
            }
        }
    }

    /**
     * DeviceRestarting is sent before the restart call. After restartAndInstall returns, on
     * success or error, OnUpdateFinished is emitted, which puts the reducer back to Idle.
     */
    private fun applyNow() {
        applyAndRestartJob = GlobalScope.launch(AppDispatchers.default) {
            updateStatusProducer.send(result = UpdateStatus.DeviceRestarting)
            restartAndInstall(
                now = true
            ).onSuccess {
                appLogger.logEvent(
                    tag = CoroutineScope::class.java.name,
                    event = UnclassifiedEvent.Info(
                        "Device ${iglooDevice.deviceName} successfully restarted and applied " +
                            "firmware to version ${firmwareInfo.version}",
                        null
                    )
                )
            }.onError { exception ->
                if (exception !is CancellationException) {
                    appLogger.logEvent(
                        tag = CoroutineScope::class.java.name,
                        event = UnclassifiedEvent.Error(
                            "APP_ERROR",
                            "Failed to apply and restart update",
                            Exception("Failed to apply and restart update", exception)
                        )
                    )
                    // A lost device connection is reported as ConnectionLost; any other error
                    // becomes ApplyFailure.
                    val failure = when (exception) {
                        is IglooException.DeviceNotConnected -> UpdateStatus.Failure.ConnectionLost
                        else -> UpdateStatus.Failure.ApplyFailure
                    }
                    updateStatusProducer.send(result = failure)
                }
            }
            eventsSink.tryEmit(value = Action.OnUpdateFinished)
        }
    }

    /**
     * Sends nothing to updateStatusProducer either way. Success emits OnUpdateScheduled, which
     * moves state to ReadyToApply, while failure is only logged and the state stays as it was.
     */
    private fun applyWhenInStandby() {
        applyAndRestartJob = GlobalScope.launch(AppDispatchers.default) {
            restartAndInstall(
                now = false
            ).onSuccess {
                appLogger.logEvent(
                    tag = CoroutineScope::class.java.name,
                    event = UnclassifiedEvent.Info("Scheduled successfully application firmware update", null)
                )
                eventsSink.tryEmit(value = Action.OnUpdateScheduled)
            }.onError { exception ->
                if (exception !is CancellationException) {
                    appLogger.logEvent(
                        tag = CoroutineScope::class.java.name,
                        event = UnclassifiedEvent.Error(
                            "APP_ERROR",
                            "Failed to schedule application firmware update.",
                            Exception(
                                "Failed to schedule application firmware update.",
                                exception
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Two failure paths both end in OnDownloadFailed with the cause: an error result from starting
     * the download, and an exception thrown by the status flow. The flow is collected inside
     * downloadJob, so cancelling that job stops the collection.
     */
    private fun downloadFirmware(silentErrors: Boolean) {
        downloadJob = GlobalScope.launch(AppDispatchers.default) {
            downloadFirmware(firmwareInfo.downloadUrl)
                .onSuccess { (downloadFirmwareFlow, file) ->
                    downloadFirmwareFlow.catch { exception ->
                        if (exception is CancellationException) return@catch

                        // Cancellation was skipped above, so only real download errors get here.
                        appLogger.logEvent(
                            tag = FlowCollector::class.java.name,
                            event = UnclassifiedEvent.Error(
                                "APP_ERROR",
                                "Failed to download firmware",
                                Exception("Failed to download firmware", exception)
                            )
                        )
                        // After catch handles the error, the flow completes and collect returns
                        // normally, so the job ends without ever sending a Complete status.
                        eventsSink.tryEmit(
                            value = Action.OnDownloadFailed(
                                silentErrors = silentErrors,
                                cause = exception
                            )
                        )
                    }.collect { downloadStatus ->
                        eventsSink.tryEmit(
                            value = Action.OnDownloadStatusUpdate(
                                silentErrors = silentErrors,
                                status = downloadStatus,
                                file = file
                            )
                        )
                    }
                }
                .onError { exception ->
                    if (exception !is CancellationException) {
                        // Starting the download failed before any status flow existed, so no
                        // Downloading state was ever published.
                        appLogger.logEvent(
                            tag = CoroutineScope::class.java.name,
                            event = UnclassifiedEvent.Error(
                                "APP_ERROR",
                                "Failed to start downloading firmware",
                                Exception("Failed to start downloading firmware", exception)
                            )
                        )
                        eventsSink.tryEmit(
                            value = Action.OnDownloadFailed(
                                silentErrors = silentErrors,
                                cause = exception
                            )
                        )
                    }
                }
        }
    }

    /**
     * Follows the same pattern as the download. The status actions carry no silentErrors, since
     * only failures need it.
     */
    private fun uploadFirmwareFile(file: File, silentErrors: Boolean) {
        uploadJob = GlobalScope.launch(AppDispatchers.default) {
            uploadFirmware(file)
                .onSuccess { uploadStatusFlow ->
                    uploadStatusFlow.catch { exception ->
                        if (exception is CancellationException) return@catch

                        appLogger.logEvent(
                            tag = FlowCollector::class.java.name,
                            event = UnclassifiedEvent.Error(
                                "APP_ERROR",
                                "Failed to upload firmware",
                                Exception("Failed to upload firmware", exception)
                            )
                        )
                        // The exception is logged above, but the action carries only silentErrors,
                        // not the cause.
                        eventsSink.tryEmit(
                            value = Action.OnUploadFailed(silentErrors = silentErrors)
                        )
                    }.collect { uploadStatus ->
                        eventsSink.tryEmit(
                            value = Action.OnUploadStatusUpdate(status = uploadStatus)
                        )
                    }
                }
                .onError { exception ->
                    if (exception !is CancellationException) {
                        appLogger.logEvent(
                            tag = CoroutineScope::class.java.name,
                            event = UnclassifiedEvent.Error(
                                "APP_ERROR",
                                "Failed to start uploading firmware",
                                Exception("Failed to start uploading firmware", exception)
                            )
                        )
                        // As with the download, a failure to start is reported through the same
                        // failure action as a mid-stream error.
                        eventsSink.tryEmit(
                            value = Action.OnUploadFailed(
                                silentErrors = silentErrors
                            )
                        )
                    }
                }
        }
    }
}
