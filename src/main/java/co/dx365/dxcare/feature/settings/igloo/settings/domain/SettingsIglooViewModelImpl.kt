/*
 * Runs the settings screen for a connected Igloo device by folding every incoming Action into a
 * State inside one scan over actionFlow and writing each result into mutableStateFlow. Separate
 * loaders for versions, indication color, Wi-Fi, battery, update status and device name each run
 * in viewModelScope and report back through sendAction, so after construction the scan is the only
 * place the state changes. User actions mostly navigate or dispatch signals and leave the state as
 * it was. Wi-Fi and battery collection follows OnResume and OnPause, and versions are loaded again
 * after a successful firmware update. If no device is present at construction, nothing is started
 * and the screen goes back to the devices list.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

import androidx.lifecycle.viewModelScope
import co.dx365.dxcare.core.data.version.Version
import co.dx365.dxcare.core.domain.firmware.CurrentFirmwareInfo
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatus
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatusSource
import co.dx365.dxcare.feature.firmware_update.domain.usecases.GetNewFirmwareInfoUseCase
import co.dx365.dxcare.feature.settings.igloo.color.domain.GetIndicationColorUseCase
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColor
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColorState
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcare.navigation.api.Screen
import co.dx365.dxcore.utils.onError
import co.dx365.dxcore.utils.onSuccess
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.data.models.commands.VersionModel
import co.dx365.igloo.data.models.commands.metadata.BaseColor
import co.dx365.igloo.domain.usecases.ObserveWiFiStatesUseCase
import co.dx365.igloo.domain.usecases.ReceiveBatteryUpdatesUseCase
import co.dx365.igloo.service.Igloo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

/**
 * Every collaborator is injected, and the class creates no dependencies of its own; actionFlow,
 * sendAction and dispatchSignal are used as provided by SettingsIglooViewModel.
 */
internal class SettingsIglooViewModelImpl internal constructor(
    private val navigation: Navigation,
    private val igloo: Igloo,
    private val receiveBatteryUpdates: ReceiveBatteryUpdatesUseCase,
    private val observeWiFiStates: ObserveWiFiStatesUseCase,
    private val checkFirmwareUpdate: GetNewFirmwareInfoUseCase,
    private val updateStatusSource: UpdateStatusSource,
    private val getIndicationColor: GetIndicationColorUseCase,
) : SettingsIglooViewModel() {
    /**
     * Kept so subscribeToNameUpdates can cancel the previous name subscription before it
     * subscribes to a new device object; it stays null until the first subscription.
     */
    private var nameUpdatesJob: Job? = null
    /**
     * Assigned exactly once in init, from the same device snapshot that decides whether the screen
     * starts.
     */
    override val mutableStateFlow: MutableStateFlow<State>

    /**
     * These two jobs let OnPause stop collection, and their isActive checks stop OnResume from
     * starting a second collector.
     */
    private var loadBatteryStateJob: Job? = null
    private var loadWifiStateJob: Job? = null

    init {
        // igloo.device is read once here, so the initial name and the start-or-leave decision both
        // come from one snapshot.
        val device = igloo.device
        mutableStateFlow = MutableStateFlow(getInitialState(device))
        if (device != null) {
            // The reducer coroutine is launched before the name subscription, and its
            // OnDeviceRenamed results only reach the state through that reducer.
            startOperation()
            subscribeToNameUpdates(device)
        } else {
            appLogger.logEvent(
                SettingsIglooViewModelImpl::class.java.name,
                UnclassifiedEvent.Warning(
                    "Screen get's recreated when device connection is already lost - moving back to devices list",
                    Exception(
                        "Screen get's recreated when device connection is already lost - moving back to devices list",
                        null
                    )
                )
            )
            // On this path no reducer or loader is launched, so the state stays at the initial
            // value with an empty name and an empty item list.
            navigation.goBackTo(Screen.DEVICES)
        }
    }

    private fun startOperation() {
        viewModelScope.launch {
            // Versions of the connected device, known once they have been loaded
            var versionModel: VersionModel? = null
            // This is true between DeviceRestarting and Success or Failure, and while it holds
            // OnResume does not restart the Wi-Fi and battery loaders.
            var isBeingRestarted = false

            // scan handles one action at a time, so the local vars above are only touched from
            // this coroutine. It first re-emits the current value, which the collector writes back
            // unchanged.
            actionFlow.scan(mutableStateFlow.value) { state, action ->
                when (action) {
                    is Action.ByUser.OnMenuClicked -> {
                        onMenuClicked(action.settingsIgloo)
                        // Navigation-only branches return the same state, and since StateFlow
                        // skips equal values, observers see no new emission.
                        return@scan state
                    }

                    is Action.ByUser.OnSettingIemClicked -> {
                        when (val item = action.item) {
                            SettingListItem.About -> {
                                // The About item is only added by OnVersionLoaded, which sets
                                // versionModel first, so this check only fails if the item is
                                // clicked without that action having run.
                                val deviceVersions = requireNotNull(versionModel) {
                                    "Igloo device versions [firmware, hardware, etc.] can't be null"
                                }
                                navigation.forwardTo(
                                    Destination.AboutScreen(
                                        Version(
                                            deviceId = deviceVersions.getDeviceId(),
                                            hardwareRevision = deviceVersions.hardwareRevision,
                                            firmwareVersion = deviceVersions.getFirmwareVersion()
                                        )
                                    )
                                )
                            }
                            is SettingListItem.Networks -> navigation.forwardTo(Destination.NetworksScreen)
                            is SettingListItem.FirmwareUpdate -> {
                                // This follows the same rule as About, because the FirmwareUpdate
                                // item is added together with versionModel in OnVersionLoaded.
                                val deviceVersions = requireNotNull(versionModel) {
                                    "Igloo device versions [firmware, hardware, etc.] can't be null"
                                }
                                // The firmware update screen gets the short firmware version,
                                // while About gets the full one from getFirmwareVersion.
                                navigation.forwardTo(
                                    Destination.FirmwareUpdateScreen(
                                        currentFirmware = CurrentFirmwareInfo(deviceVersions.getFirmwareVersionShort()),
                                        newFirmware = item.newFirmwareInfo
                                    )
                                )
                            }
                            SettingListItem.About -> {
                                val deviceVersions = requireNotNull(versionModel) {
                                    "Igloo device versions [firmware, hardware, etc.] can't be null"
                                }
                                navigation.forwardTo(
                                    Destination.AboutScreen(
                                        Version(
                                            deviceId = deviceVersions.getDeviceId(),
                                            hardwareRevision = deviceVersions.hardwareRevision,
                                            firmwareVersion = deviceVersions.getFirmwareVersion()
                                        )
                                    )
                                )
                            }
                            is SettingListItem.Color -> dispatchSignal(
                                Signal.ShowColorChooser(
                                    item.color.baseColor,
                                    BaseColor.values().toList()
                                )
                            )
                        }
                        return@scan state
                    }

                    Action.ByUser.OnBackClicked -> {
                        navigation.goBack()
                        return@scan state
                    }

                    is Action.OnBatteryInfoStateUpdated ->
                        return@scan state.copy(batteryState = action.batteryInfoModel.toUiBatteryState())

                    is Action.OnWifiStateUpdated ->
                        return@scan state.copy(
                            wifiIcon = action.wifiState.toWifiIcon(),
                            settingsItems = listOf(SettingListItem.Networks(action.wifiSsid))
                                .plus(state.settingsItems.filter { it !is SettingListItem.Networks })
                        )

                    // A disconnect and the generic error button both leave the screen the same
                    // way, with the state unchanged.
                    Action.OnDeviceDisconnected,
                    Action.ByUser.OnGenericErrorButtonClicked -> {
                        navigation.goBack()
                        return@scan state
                    }

                    is Action.OnVersionLoaded -> {
                        // The versions live only in this coroutine-local var and are read later by
                        // the About and FirmwareUpdate clicks.
                        versionModel = action.versionModel
                        // Both items are appended after whatever is already there. For example,
                        // [Color, Networks] becomes [Color, Networks, FirmwareUpdate, About], with
                        // newFirmwareInfo worked out from the loaded versions.
                        return@scan state.copy(
                            settingsItems = state.settingsItems
                                .plus(
                                    SettingListItem.FirmwareUpdate(
                                        newFirmwareInfo = checkFirmwareUpdate.invoke(action.versionModel),
                                    )
                                )
                                .plus(SettingListItem.About)
                        )
                    }

                    Action.OnPause -> {
                        // After cancel, isActive is false, so the next OnResume launches fresh
                        // collectors.
                        loadWifiStateJob?.cancel()
                        loadBatteryStateJob?.cancel()
                        return@scan state
                    }

                    Action.OnResume -> {
                        // While the device restarts, resuming leaves the loaders stopped. Success
                        // does not start them either, so they only run again on a later OnResume.
                        if (isBeingRestarted) {
                            return@scan state
                        }
                        loadBatteryState()
                        loadWifiState()
                        return@scan state
                    }

                    is Action.OnUpdateStatusChange -> {
                        when (action.updateStatus) {
                            UpdateStatus.DeviceRestarting -> {
                                isBeingRestarted = true
                            }

                            is UpdateStatus.Success -> {
                                isBeingRestarted = false
                                // After a firmware update the device reports new versions, so they
                                // are loaded again. OnVersionLoaded then appends fresh
                                // FirmwareUpdate and About items.
                                // If the device was lost during the update, the screen moves back
                                // to the devices list instead.
                                val device = igloo.device
                                if (device == null) {
                                    navigation.goBackTo(Screen.DEVICES)
                                    return@scan state
                                }
                                loadVersions()
                                // The name flow belongs to the device object, so it is subscribed
                                // again, and subscribeToNameUpdates cancels the previous job
                                // first.
                                subscribeToNameUpdates(device)

                                // The old FirmwareUpdate and About items are removed here so that
                                // the OnVersionLoaded triggered by loadVersions above can append
                                // fresh ones without duplicates, for example [Color, Networks,
                                // FirmwareUpdate, About] → [Color, Networks].
                                return@scan state.copy(
                                    settingsItems = state.settingsItems
                                        .filterNot { it is SettingListItem.FirmwareUpdate }
                                        .filterNot { it is SettingListItem.About }
                                )
                            }

                            is UpdateStatus.Failure -> {
                                // Failure only clears the restart flag; the versions and items
                                // from before the update are kept.
                                isBeingRestarted = false
                            }
                        }
                        // DeviceRestarting and Failure fall through to here and leave the state
                        // unchanged.
                        return@scan state
                    }

                    is Action.OnDeviceRenamed -> {
                        return@scan state.copy(deviceName = action.newName)
                    }
                    is Action.OnIndicationColorLoaded -> {
                        // On the first color emission a Color item is put at the front. Later
                        // emissions replace it in place, so for example [Networks] → [Color(Pure),
                        // Networks] and then → [Color(new), Networks].
                        val containsColorItem: Boolean = state.settingsItems.any { it is SettingListItem.Color }
                        val finalList = if (containsColorItem) {
                            state.settingsItems.map { item ->
                                if (item is SettingListItem.Color) {
                                    item.copy(color = action.indicationColor)
                                } else {
                                    item
                                }
                            }
                        } else {
                            val colorItem = listOf(SettingListItem.Color(action.indicationColor))
                            colorItem.plus(state.settingsItems)
                        }
                        return@scan state.copy(settingsItems = finalList)
                    }
                }
            }
                .collect { state -> mutableStateFlow.value = state }
        }

        // These loaders are started outside the reducer coroutine and feed it only through
        // sendAction; monitorUpdateStatus runs for the whole life of viewModelScope.
        loadVersions()
        loadIndicationColor()
        monitorUpdateStatus()
    }

    private fun loadIndicationColor() {
        viewModelScope.launch {
            // A cancellation here is not reported, so leaving the screen during the load shows no
            // error; any other failure is logged and shown as the generic error.
            getIndicationColor().onError { error ->
                if (error !is CancellationException) {
                    appLogger.logEvent(
                        CoroutineScope::class.java.name,
                        UnclassifiedEvent.Error(
                            "APP_ERROR",
                            "Error while retrieving Indication Color",
                            Exception("Error while retrieving Indication Color", error)
                        )
                    )
                    dispatchSignal(Signal.ShowGenericError)
                }
            }.onSuccess { indicationColorFlow ->
                subscribeToIndicationColor(indicationColorFlow)
            }
        }
    }

    private fun subscribeToIndicationColor(indicationColorFlow: StateFlow<BaseColor?>) {
        viewModelScope.launch {
            // A StateFlow collection never completes on its own, so this keeps running until
            // viewModelScope is cancelled. A null color is shown as BaseColor.Pure and is always
            // marked Selected.
            indicationColorFlow.collect { indicationColor ->
                sendAction(
                    Action.OnIndicationColorLoaded(
                        IndicationColor(
                            baseColor = indicationColor ?: BaseColor.Pure,
                            state = IndicationColorState.Selected
                        )
                    )
                )
            }
        }
    }

    private fun loadVersions() {
        viewModelScope.launch {
            // Versions are fetched in two steps: first the active device, then its settings. Each
            // step logs its own failure message and shows the generic error, ignoring cancellation
            // in both.
            igloo.getActiveDevice()
                .onSuccess { device ->
                    device.settings.getVersions()
                        .onSuccess { versions ->
                            sendAction(Action.OnVersionLoaded(versions))
                        }
                        .onError { error ->
                            if (error !is CancellationException) {
                                appLogger.logEvent(
                                    CoroutineScope::class.java.name,
                                    UnclassifiedEvent.Error(
                                        "APP_ERROR",
                                        "Error while retrieving Versions",
                                        Exception("Error while retrieving Versions", error)
                                    )
                                )
                                dispatchSignal(Signal.ShowGenericError)
                            }
                        }
                }
                .onError { error ->
                    if (error !is CancellationException) {
                        appLogger.logEvent(
                            CoroutineScope::class.java.name,
                            UnclassifiedEvent.Error(
                                "APP_ERROR",
                                "Device is not connected",
                                Exception("Device is not connected", error)
                            )
                        )
                        dispatchSignal(Signal.ShowGenericError)
                    }
                }
        }
    }

    private fun loadWifiState() {
        // This guard stops repeated OnResume actions from starting parallel Wi-Fi collectors while
        // one is still running.
        if (loadWifiStateJob?.isActive == true) {
            return
        }
        loadWifiStateJob = viewModelScope.launch {
            // Each emission puts a Networks item at the front of the list, replacing any older
            // one, and uses an empty SSID when no network info is present. After catch handles an
            // error, the flow ends, the job completes, and the next OnResume can start it again.
            observeWiFiStates()
                .catch { dispatchSignal(Signal.ShowGenericError) }
                .collect { wifiStates ->
                    sendAction(Action.OnWifiStateUpdated(wifiStates.state, (wifiStates.info?.ssid) ?: ""))
                }
        }
    }

    private fun loadBatteryState() {
        if (loadBatteryStateJob?.isActive == true) {
            return
        }
        loadBatteryStateJob = viewModelScope.launch {
            // Errors end this collection after the generic error is shown, and because the job is
            // then inactive, a later OnResume starts a new one.
            receiveBatteryUpdates()
                .catch { dispatchSignal(Signal.ShowGenericError) }
                .collect { info ->
                    sendAction(Action.OnBatteryInfoStateUpdated(info))
                }
        }
    }

    private fun onMenuClicked(settingsIgloo: MenuSettingsIgloo) {
        when (settingsIgloo) {
            MenuSettingsIgloo.DISCONNECT -> {
                // OnDeviceDisconnected is only sent after igloo.disconnect returns, and the
                // reducer then navigates back.
                viewModelScope.launch {
                    igloo.disconnect()
                    sendAction(Action.OnDeviceDisconnected)
                }
            }

            MenuSettingsIgloo.EDIT_NAME -> {
                // The new name does not come back from the rename screen here; it arrives through
                // the device name flow watched by subscribeToNameUpdates.
                navigation.forwardTo(Destination.RenameDeviceScreen)
            }
        }
    }

    private fun monitorUpdateStatus() {
        // Every status the source emits becomes an OnUpdateStatusChange action, and restart,
        // success and failure are interpreted in the reducer.
        updateStatusSource.statusFlow
            .onEach { sendAction(Action.OnUpdateStatusChange(it)) }
            .launchIn(viewModelScope)
    }

    private fun subscribeToNameUpdates(device: IglooDevice.Active) {
        // Cancelling first means that, after a firmware update, only the name flow of the latest
        // device object sends OnDeviceRenamed.
        nameUpdatesJob?.cancel()
        nameUpdatesJob = device.settings.name
            .onEach { newName ->
                sendAction(Action.OnDeviceRenamed(newName))
            }
            .launchIn(viewModelScope)
    }

    /**
     * A null device gives an empty name. Items start empty, and the battery and Wi-Fi icon stay
     * null until their loaders report.
     */
    private fun getInitialState(device: IglooDevice.Active?): State = State(
        deviceName = device?.deviceName ?: "",
        settingsItems = listOf(),
        batteryState = null,
        wifiIcon = null
    )
}
