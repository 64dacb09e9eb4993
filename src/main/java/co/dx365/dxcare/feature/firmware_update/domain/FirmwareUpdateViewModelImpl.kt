/*
 * Builds the firmware update screen state from the current firmware, an optional new firmware and
 * the auto-update setting, then folds user and system actions into that state. In init it resolves
 * an update interactor and the auto update; when either cannot be obtained it logs a warning and
 * navigates back to the device list. Interactor state, update status and auto-update changes are
 * observed and fed back in as actions through sendAction. startOperation scans actionFlow from the
 * initial state, runs side effects such as start, abort, apply, navigation and signals inside the
 * fold, and publishes each resulting state to mutableStateFlow.
 */
package co.dx365.dxcare.feature.firmware_update.domain

import androidx.lifecycle.viewModelScope

import co.dx365.dxcare.core.domain.firmware.CurrentFirmwareInfo
import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateInteractor
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateInteractorHolder
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateState
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatus
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatusSource
import co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate.AutoUpdate
import co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate.AutoUpdateInteractor
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcare.navigation.api.Screen
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.exhaustive

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

/**
 * A null newFirmwareInfo means there is no pending update, and the screen starts in
 * FirmwareUpToDate with the current version.
 */
internal class FirmwareUpdateViewModelImpl(
    currentFirmwareInfo: CurrentFirmwareInfo,
    newFirmwareInfo: NewFirmwareInfo?,
    private val navigation: Navigation,
    private val updateInteractorHolder: UpdateInteractorHolder,
    private val updateStatusSource: UpdateStatusSource,
    autoUpdateInteractor: AutoUpdateInteractor,
) : FirmwareUpdateViewModel() {

    /**
     * Assigned once in init, after the interactor and auto update are resolved, so the initial
     * State already reflects which of them exist.
     */
    override val mutableStateFlow: MutableStateFlow<State>

    init {
        // No interactor is requested when newFirmwareInfo is null. When the holder returns null,
        // the elvis branch logs a warning, navigates back to DEVICES and ends in run { null }, so
        // updateInteractor is null in both cases.
        val updateInteractor = newFirmwareInfo?.let {
            updateInteractorHolder.getInteractor(it, currentFirmwareInfo)
                ?: ("Couldn't create update interactor for fw update $newFirmwareInfo. " +
                "It is legitimately possible if application was re-created and device is already lost")
                    .also { message ->
                        appLogger.logEvent(
                            FirmwareUpdateViewModelImpl::class.java.name,
                            UnclassifiedEvent.Warning(message, Exception(message, null))
                        )
                    }
                    .also { navigation.goBackTo(Screen.DEVICES) }
                    .run { null }
        }
        // Observation of auto-update changes starts here, before mutableStateFlow exists. A
        // missing auto update takes the same warn-and-navigate-back path as a missing interactor.
        val autoUpdate = autoUpdateInteractor.autoUpdate?.also { observeAutoUpdateState(it) }
            ?: ("Couldn't retrieve the auto update. " +
            "It is legitimately possible if application was re-created and device is already lost")
                .also { message ->
                    appLogger.logEvent(
                        FirmwareUpdateViewModelImpl::class.java.name,
                        UnclassifiedEvent.Warning(message, Exception(message, null))
                    )
                }
                .also { navigation.goBackTo(Screen.DEVICES) }
                .run { null }

        // Null when the auto update is missing or its lastState is null. Otherwise the toggle
        // starts enabled and checked according to lastState.
        val autoUpdateState = autoUpdate
            ?.lastState
            ?.let { AutoUpdateState(isEnabled = true, isChecked = it) }

        // Interactor state and update status are observed only when an interactor exists. Its
        // initial update state is read from the interactor's current stateFlow value.
        val firmwareUpdateState = updateInteractor
            ?.also { observeUpdateState(it) }
            ?.also { observeUpdateResult() }
            ?.let { initialUpdateState(it.firmwareInfo, it) }
            ?: FirmwareUpdateState.FirmwareUpToDate(currentVersion = currentFirmwareInfo.version)

        mutableStateFlow = MutableStateFlow(
            State(autoUpdateState = autoUpdateState, firmwareUpdateState = firmwareUpdateState)
        )
        // The action fold runs only when the auto update exists. Without it, no action is
        // processed and the state stays at its initial value.
        autoUpdate?.let { startOperation(mutableStateFlow.value, updateInteractor, it) }
    }

    private fun startOperation(
        initialState: State,
        updateInteractor: UpdateInteractor?,
        autoUpdate: AutoUpdate,
    ) {
        viewModelScope.launch {
            // scan emits the seed state first, then one state per action; side-effect-only actions
            // return the state unchanged. The require and check calls throw when an action arrives
            // in a state it does not fit.
            actionFlow.scan(initialState) { state, action ->
                when (action) {
                    is Action.ByUser.OnUpdateClicked -> {
                        val firmwareUpdate = requireNotNull(
                            state.firmwareUpdateState as? FirmwareUpdateState.FirmwareUpdate
                        ) { "Unexpected state: $state, action: $action" }
                        // An update can only be started from Idle. Its progress then arrives later
                        // as OnUpdateStateChange actions rather than being set here.
                        require(firmwareUpdate.updateState is UpdateState.Idle) {
                            "Update must not be started if another update in progress"
                        }
                        requireNotNull(updateInteractor).start(silentErrors = false)
                        state
                    }

                    is Action.ByUser.OnAbortClicked -> {
                        val updateState = requireNotNull(
                            state.firmwareUpdateState as? FirmwareUpdateState.FirmwareUpdate
                        ) { "Unexpected state: $state, action: $action" }.updateState
                        // Abort is accepted only while starting the download, downloading or
                        // uploading. This step only asks for confirmation; the interactor is
                        // aborted on OnAbortConfirmed.
                        check(
                            (updateState is UpdateState.StartingDownloading) ||
                            (updateState is UpdateState.Downloading) ||
                            (updateState is UpdateState.Uploading)
                        ) { "Abort must not be requested if another update in progress" }
                        dispatchSignal(Signal.ShowAbortConfirmation)
                        state
                    }

                    is Action.ByUser.OnAbortConfirmed -> {
                        requireNotNull(updateInteractor).abort()
                        state
                    }

                    is Action.ByUser.OnRestartAndApplyClicked -> {
                        requireNotNull(updateInteractor).apply(now = true)
                        // The state moves to RestartingDevice right after apply is requested, so a
                        // later back press returns to DEVICES instead of the previous screen.
                        state.copy(firmwareUpdateState = FirmwareUpdateState.RestartingDevice)
                    }

                    is Action.ByUser.OnBackClicked -> {
                        if (state.firmwareUpdateState is FirmwareUpdateState.RestartingDevice)
                            navigation.goBackTo(Screen.DEVICES)
                        else
                            navigation.goBack()
                        state
                    }

                    is Action.ByUser.OnAutoUpdateStateChange -> {
                        val autoUpdateState = requireNotNull(state.autoUpdateState)
                        // When the requested value equals the shown value, nothing is done, so
                        // repeated events with the same value do not trigger another setState.
                        if (action.isChecked == autoUpdateState.isChecked) state
                        else {
                            // The toggle shows the new value at once with isEnabled = false. The
                            // result action later sets isEnabled back to true, or reverts the
                            // value.
                            setAutoUpdateState(action.isChecked, autoUpdate)
                            state.copy(autoUpdateState = requireNotNull(state.autoUpdateState)
                                .copy(isEnabled = false, isChecked = action.isChecked))
                        }
                    }

                    is Action.OnUpdateStateChange -> {
                        // Skip the update state changes if there's no pending firmware update.
                        if (state.firmwareUpdateState !is FirmwareUpdateState.FirmwareUpdate) state
                        else state.copy(firmwareUpdateState = state.firmwareUpdateState
                            .copy(updateState = action.updateState))
                    }

                    is Action.OnUpdateResult -> {
                        // Success shows up to date with the version carried by the result. Failure
                        // rebuilds the update state from the interactor, reading its current
                        // stateFlow value. DeviceRestarting returns the state unchanged through
                        // return@scan.
                        state.copy(firmwareUpdateState = when (val result = action.result) {
                            is UpdateStatus.Success ->
                                FirmwareUpdateState.FirmwareUpToDate(result.firmwareInfo.version)
                            is UpdateStatus.Failure ->
                                initialUpdateState(
                                    requireNotNull(updateInteractor).firmwareInfo,
                                    requireNotNull(updateInteractor))
                            is UpdateStatus.DeviceRestarting -> return@scan state
                        }.exhaustive)
                    }

                    is Action.OnAutoUpdate -> {
                        state.copy(autoUpdateState = when (action) {
                            // ChangeApplied only re-enables the toggle and keeps the value set
                            // when the change was requested.
                            Action.OnAutoUpdate.ChangeApplied ->
                                requireNotNull(state.autoUpdateState).copy(isEnabled = true)
                            // ChangeNotApplied signals an error and inverts the shown value. For
                            // example, the user turns the toggle on, the shown value becomes true,
                            // the change fails, and the value becomes false again and enabled.
                            Action.OnAutoUpdate.ChangeNotApplied -> {
                                dispatchSignal(Signal.OnAutoUpdateStateChangeError)
                                requireNotNull(state.autoUpdateState).run {
                                    copy(isEnabled = true, isChecked = !isChecked)
                                }
                            }
                            is Action.OnAutoUpdate.StateChange ->
                                AutoUpdateState(isEnabled = true, isChecked = action.isChecked)
                        }.exhaustive)
                    }
                }
            }
            .collect {
                // Each folded state, including the seed, replaces the published value.
                mutableStateFlow.value = it
            }
        }
    }

    /**
     * Runs in viewModelScope until the scope is cancelled. Every emitted interactor state becomes
     * an OnUpdateStateChange action.
     */
    private fun observeUpdateState(updateInteractor: UpdateInteractor) {
        updateInteractor
            .stateFlow
            .onEach { sendAction(Action.OnUpdateStateChange(it)) }
            .launchIn(viewModelScope)
    }

    /**
     * Every status from the shared source becomes an OnUpdateResult action.
     */
    private fun observeUpdateResult() {
        updateStatusSource
            .statusFlow
            .onEach { sendAction(Action.OnUpdateResult(it)) }
            .launchIn(viewModelScope)
    }

    /**
     * External changes of the auto-update setting become StateChange actions, which replace the
     * toggle state and enable it.
     */
    private fun observeAutoUpdateState(autoUpdate: AutoUpdate) {
        autoUpdate.stateChanges.onEach { sendAction(Action.OnAutoUpdate.StateChange(it)) }
            .launchIn(viewModelScope)
    }

    /**
     * setState runs asynchronously, and its outcome comes back as an action. A Failure caused by
     * CancellationException sends nothing, so the toggle is neither reverted nor re-enabled.
     */
    private fun setAutoUpdateState(isChecked: Boolean, autoUpdate: AutoUpdate) {
        viewModelScope.launch {
            when (val result = autoUpdate.setState(isChecked)) {
                is Success -> sendAction(Action.OnAutoUpdate.ChangeApplied)
                is Failure -> if (result.error !is CancellationException)
                    sendAction(Action.OnAutoUpdate.ChangeNotApplied)
            }
        }
    }

    /**
     * Combines the new firmware's version, size and release notes with the interactor's update
     * state as it is at the moment of the call.
     */
    private fun initialUpdateState(
        firmwareInfo: NewFirmwareInfo,
        interactor: UpdateInteractor
    ): FirmwareUpdateState.FirmwareUpdate {
        return FirmwareUpdateState.FirmwareUpdate(
            newVersion = firmwareInfo.version,
            sizeBytes = firmwareInfo.sizeBytes,
            releaseNotes = firmwareInfo.releaseNotes,
            updateState = interactor.stateFlow.value
        )
    }
}
