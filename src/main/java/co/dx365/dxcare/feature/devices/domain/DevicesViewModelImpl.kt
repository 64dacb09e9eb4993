/*
 * Runs a Bluetooth LE device-picker screen. It scans for devices, keeps the found devices in a map
 * keyed by address, and turns every event into a screen State. Events come from the BLE status
 * flow, the active-device flow, scanner callbacks and the pair and connect coroutines. Each one is
 * sent as an Action, and a single scan reducer in init folds it with the previous State; the
 * collector then publishes the result. Callbacks update devices and scanResults before they send
 * their action, so the reducer reads the map as it is when the action is handled. Clicking an idle
 * device stops the scan and checks bonding, pairing first if needed, then connects and navigates
 * according to operationMode.
 */
package co.dx365.dxcare.feature.devices.domain

import androidx.lifecycle.viewModelScope
import co.dx365.database.usecases.devices.GetLastUsedDeviceUseCase
import co.dx365.database.usecases.devices.SaveDeviceUseCase
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.feature.devices.data.BleStatus
import co.dx365.dxcare.feature.devices.data.BleStatus.Error
import co.dx365.dxcare.feature.devices.data.ConnectionStateType
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcore.utils.exhaustive
import co.dx365.dxcore.utils.onError
import co.dx365.dxcore.utils.onSuccess
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.service.IglooScanner
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan

/**
 * operationMode picks where a connected device leads: the new-measurement screen with
 * measurementInfo, or the Igloo settings screen.
 */
@Suppress("LongParameterList")
internal class DevicesViewModelImpl(
    private val operationMode: Destination.DevicesScreen.OperationMode,
    private val navigation: Navigation,
    private val measurementInfo: MeasurementInfo?,
    private val systemSettingsInfo: SystemSettingsInfo,
    private val iglooScanner: IglooScanner,
    private val igloo: Igloo,
    private val displayedDevicesMapper: DisplayedDevicesMapper,
    private val getLastUsedDeviceUseCase: GetLastUsedDeviceUseCase,
    private val saveDeviceUseCase: SaveDeviceUseCase,
) : DevicesViewModel() {

    /**
     * Starts as ScanningDevices; the reducer seeds its scan with this value, and the collector
     * overwrites it after every action.
     */
    override val mutableStateFlow: MutableStateFlow<State> = MutableStateFlow(
        State.ScanningDevices
    )

    /**
     * Read from igloo on each access, so every list build marks the address that is connected at
     * that moment.
     */
    private val activeDevice: IglooDevice?
        get() = igloo.device

    /**
     * Found devices by address, written from scanner callbacks, the connect coroutine and the
     * reducer, so a concurrent map is used.
     */
    internal val devices = ConcurrentHashMap<String, IglooDevice>()
    /**
     * Addresses reported during the current scan pass; cleared when a scan starts and used when it
     * finishes to drop map entries that were not seen again.
     */
    private val scanResults = ConcurrentLinkedQueue<String>()

    /**
     * Passed as shownLoader, so the first empty scan start shows ScanningDevices and later ones
     * show NoDeviceFound; reset when BLE is disabled or the last device is removed after a
     * disconnect.
     */
    internal var loaderWasShown = AtomicBoolean(false)

    /**
     * connectDevice cancels this job when it is still active before launching a new one, so a new
     * connect replaces a running one.
     */
    private var connectJob: Job? = null
    /**
     * True only while igloo.pair suspends; onCleared reads it to decide whether to disconnect.
     */
    private var isPairingActive = false

    init {
        viewModelScope.launch {
            // Set when a click starts a connect, and cleared on connected, connection failed or
            // pairing failed, so a disconnect arriving in between keeps the displayed list.
            var isConnectionPending = false
            // scan emits the seed state first, then one state per action built from the previous
            // result, so side effects inside a branch run once per action, in arrival order.
            actionFlow
                .scan(mutableStateFlow.value) { state, action ->
                    when (action) {
                        is Action.OnBleStatusChanged -> {
                            val bleStatus = action.bleStatus
                            // Losing BLE drops the connection and resets the loader flag, so the
                            // next empty scan start shows ScanningDevices again.
                            if (bleStatus is BleStatus.Disabled) {
                                igloo.disconnect()
                                loaderWasShown.set(false)
                            }
                            // Enabled restarts scanning and keeps the current state; Disabled maps
                            // its error to a dedicated state.
                            startScanDevicesIfPossible(
                                currentState = state,
                                bleStatus = bleStatus
                            )
                        }

                        is Action.ByUser.OnDeviceClicked -> {
                            val displayedDevice = action.displayedDevice
                            when (displayedDevice.stateType) {
                                ConnectionStateType.DISCONNECTED -> {
                                    // Start connecting
                                    isConnectionPending = true

                                    val iglooDevice = displayedDevice.iglooDevice
                                    // Throws IllegalArgumentException inside the reducer if a
                                    // DISCONNECTED row holds a device that is not Idle.
                                    require(iglooDevice is IglooDevice.Idle) { "Igloo device must be disconnected to make it connected" }

                                    // The bond check and connect begin here, and the rebuilt list
                                    // passes the clicked address to the mapper as the connecting
                                    // one.
                                    checkBondedAndConnectDevice(iglooDevice)
                                    State.DevicesList(
                                        asDisplayedDevices(devices, iglooDevice.address)
                                    )
                                }

                                ConnectionStateType.CONNECTING -> {
                                    // Do nothing
                                    state
                                }

                                ConnectionStateType.CONNECTED -> {
                                    // Go to details
                                    val destination = when (operationMode) {
                                        Destination.DevicesScreen.OperationMode.NEW_MEASUREMENT ->
                                            Destination.NewMeasurementScreen(measurementInfo)

                                        Destination.DevicesScreen.OperationMode.DEVICE_SETTINGS -> Destination.SettingIglooScreen
                                    }.exhaustive
                                    // Uses the clicked row's shared element for the transition;
                                    // the state stays the same.
                                    navigation.forwardTo(
                                        destination = destination,
                                        sharedElement = action.sharedElement
                                    )
                                    state
                                }
                            }
                        }

                        Action.ByUser.OnTurnOnBluetoothClicked -> {
                            // The state is kept; any resulting BLE change arrives later as
                            // OnBleStatusChanged through bleState.
                            dispatchSignal(Signal.ShowSystemBluetoothSwitchOnDialog)
                            state
                        }

                        is Action.OnNewDeviceFound -> {
                            // Rebuilds the whole list from the map, which onDeviceFound has
                            // already updated; the device carried by the action is not read.
                            State.DevicesList(asDisplayedDevices(devices))
                        }

                        is Action.OnScanStarted -> {
                            when {
                                // Example: a first start with an empty map has shownLoader false,
                                // giving ScanningDevices; a later empty start has it true, giving
                                // NoDeviceFound; any device gives the list.
                                action.devices.isEmpty() && action.shownLoader.not() -> State.ScanningDevices
                                action.devices.isEmpty() -> State.NoDeviceFound
                                else -> State.DevicesList(asDisplayedDevices(devices))
                            }
                        }

                        is Action.OnScanFinished -> {
                            when {
                                // onScanFinished has already removed the devices not seen in this
                                // pass, so an empty list here means the pass found nothing.
                                action.devices.isEmpty() -> State.NoDeviceFound
                                else -> State.DevicesList(asDisplayedDevices(devices))
                            }
                        }

                        Action.OnResume -> {
                            // Start scanning
                            if (state != State.ScanningDevices) {
                                startScanDevicesIfPossible(
                                    currentState = state,
                                    bleStatus = systemSettingsInfo.bleState.value
                                )
                            } else {
                                state
                            }
                        }

                        Action.OnPause -> {
                            // Stop scanning
                            stopScanDevices()
                            state
                        }

                        Action.ByUser.OnExitClicked -> {
                            navigation.goBack()
                            state
                        }

                        Action.OnPairing -> {
                            State.Paring
                        }

                        Action.OnPairingFailed -> {
                            // Clears the pending flag and rescans with the current BLE status,
                            // unless the state is ScanningDevices.
                            isConnectionPending = false
                            if (state != State.ScanningDevices) {
                                startScanDevicesIfPossible(
                                    currentState = state,
                                    bleStatus = systemSettingsInfo.bleState.value
                                )
                            } else {
                                state
                            }
                        }

                        is Action.OnDeviceConnected -> {
                            isConnectionPending = false
                            // Only new-measurement mode calls goBack before forwardTo; settings
                            // mode forwards directly.
                            if (operationMode == Destination.DevicesScreen.OperationMode.NEW_MEASUREMENT) {
                                navigation.goBack()
                            }
                            val destination = when (operationMode) {
                                Destination.DevicesScreen.OperationMode.NEW_MEASUREMENT ->
                                    Destination.NewMeasurementScreen(measurementInfo)

                                Destination.DevicesScreen.OperationMode.DEVICE_SETTINGS -> Destination.SettingIglooScreen
                            }
                            navigation.forwardTo(destination)
                            // connectDevice has already stored the connected device in the map, so
                            // the list reflects it.
                            State.DevicesList(asDisplayedDevices(devices))
                        }

                        Action.OnDeviceConnectionFailed -> {
                            isConnectionPending = false
                            dispatchSignal(Signal.ShowGenericError)
                            State.DevicesList(asDisplayedDevices(devices))
                        }

                        Action.OnDisconnected -> {
                            // Only a shown list can contain a connected row, so other states keep
                            // their screen and only mark active devices in the map as idle.
                            if (state !is State.DevicesList) {
                                // Turns each Active entry into its idle form in place, so the next
                                // list build no longer treats it as connected.
                                devices.replaceAll { _, d -> if (d is IglooDevice.Active) d.asIdle() else d }
                                state
                            } else {
                                val device =
                                    state.devices.firstOrNull { it.stateType == ConnectionStateType.CONNECTED }
                                if (device == null) {
                                    state
                                } else if (isConnectionPending) {
                                    // Don't change displayed state when connection is pending
                                    devices.put(
                                        device.iglooDevice.address,
                                        (device.iglooDevice as IglooDevice.Active).asIdle()
                                    )
                                    state
                                } else {
                                    // With no connect pending, the device leaves the map until a
                                    // scan finds it again. Example: {A connected, B} becomes {B};
                                    // if A was the only entry, the map empties and the loader flag
                                    // resets.
                                    devices.remove(device.iglooDevice.address)
                                    if (devices.isEmpty()) {
                                        loaderWasShown.set(false)
                                    }
                                    State.DevicesList(asDisplayedDevices(devices))
                                }
                            }
                        }
                    }.exhaustive
                }
                .collect {
                    // Every reduced state is written, including unchanged ones; MutableStateFlow
                    // ignores a value equal to the current one.
                    mutableStateFlow.value = it
                }
        }

        // Each BLE status is logged and turned into OnBleStatusChanged, so the reducer starts
        // scanning or shows the matching error state.
        systemSettingsInfo.bleState
            .onEach { status ->
                appLogger.logEvent(
                    DevicesViewModelImpl::class.java.name,
                    UnclassifiedEvent.Info("System status for BluetoothLE has been changed: $status", null)
                )
                sendAction(Action.OnBleStatusChanged(status))
            }
            .launchIn(viewModelScope)

        // Only a null active device is reported, as OnDisconnected; successful connections reach
        // the reducer through connectDevice.
        igloo.activeDeviceFlow
            .onEach { device ->
                if (device == null) {
                    sendAction(Action.OnDisconnected)
                }
            }
            .launchIn(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is already cancelled when cleared; NonCancellable replaces its job, so
        // the disconnect still runs when pairing was in progress.
        viewModelScope.launch(NonCancellable) {
            if (isPairingActive) {
                igloo.disconnect()
            }
        }
        systemSettingsInfo.unregister()
    }

    /**
     * Always stops the current scan first, so a repeated call restarts scanning rather than adding
     * a second scan. Example: Disabled with LOCATION_SERVICE_DISABLED sends a signal and returns
     * LocationServiceDisabled, while Enabled starts a scan and returns currentState unchanged.
     */
    internal fun startScanDevicesIfPossible(
        currentState: State,
        bleStatus: BleStatus,
    ): State {
        var currentState = currentState
        stopScanDevices()
        when (bleStatus) {
            BleStatus.Enabled -> {
                startScanDevices()
            }

            is BleStatus.Disabled -> when (bleStatus.error) {
                // No signal is sent here; the turn-on dialog is sent only after
                // OnTurnOnBluetoothClicked.
                Error.BLUETOOTH_DISABLED -> {
                    currentState = State.BluetoothDisabled
                }

                Error.LOCATION_SERVICE_DISABLED -> {
                    dispatchSignal(Signal.ShowLocationServicesDisabled)
                    currentState = State.LocationServiceDisabled
                }

                Error.LOCATION_PERMISSION_DENIED -> {
                    dispatchSignal(Signal.ShowLocationPermissionDenied)
                    currentState = State.LocationPermissionDenied
                }
            }
        }
        return currentState
    }

    private fun startScanDevices() {
        // Throws when systemSettingsInfo reports BLE off, even if the status passed in was
        // Enabled.
        require(systemSettingsInfo.isBleEnabled) { "iglooManager.startScanLeDevices requires BluetoothLE enabled" }
        iglooScanner.startScanLeDevices(
            onScanStarted = {
                onScanStarted()
            },
            onScanFinished = {
                onScanFinished()
            },
            onDeviceFound = { device ->
                onDeviceFound(device)
            }
        )
    }

    private fun onScanStarted() {
        scanResults.clear()
        // The active device is added first, so the connected device stays listed and counted in
        // scanResults even if the scan does not report it.
        igloo.activeDeviceFlow.value?.let { onDeviceFound(it) }
        // The snapshot is sent before loaderWasShown is set, so the very first start sends
        // shownLoader false.
        sendAction(
            Action.OnScanStarted(
                devices = devices.map { it.value },
                shownLoader = loaderWasShown.get()
            )
        )
        loaderWasShown.set(true)
    }

    private fun onScanFinished() {
        if (scanResults.isEmpty()) {
            devices.clear()
        } else {
            // Set difference of keys and seen addresses. Example: map {A, B, C} with scanResults
            // [A, C] removes B.
            devices.keys.minus(scanResults).forEach { devices.remove(it) }
        }
        val deviceList = devices.map { it.value }
        sendAction(
            Action.OnScanFinished(
                devices = deviceList,
            )
        )
    }

    private fun onDeviceFound(iglooDevice: IglooDevice) {
        scanResults.add(iglooDevice.address)
        val isNew = !devices.containsKey(iglooDevice.address)
        // Compares with equals; it is also true for a new address, because the lookup returns
        // null. Repeated identical reports therefore send no action.
        val isUpdated = iglooDevice != devices[iglooDevice.address]
        if (isNew || isUpdated) {
            devices[iglooDevice.address] = iglooDevice
            if (isNew) {
                appLogger.logEvent(
                    DevicesViewModelImpl::class.java.name,
                    UnclassifiedEvent.Info("New device found $iglooDevice", null)
                )
            } else {
                appLogger.logEvent(
                    DevicesViewModelImpl::class.java.name,
                    UnclassifiedEvent.Info("Device updated $iglooDevice", null)
                )
            }
            sendAction(Action.OnNewDeviceFound(iglooDevice = iglooDevice))
        }
    }

    internal fun stopScanDevices() {
        iglooScanner.stopScanLeDevices()
    }

    /**
     * Sorts by deviceName so row order stays stable across rebuilds; suspend, so the reducer can
     * call the mapper directly.
     */
    internal suspend fun asDisplayedDevices(
        map: ConcurrentHashMap<String, IglooDevice>,
        connecting: String? = null,
    ) = map.values
        .sortedBy { it.deviceName }
        .let { deviceList ->
            displayedDevicesMapper.of(
                iglooDevices = deviceList,
                connectedDeviceAddress = activeDevice?.address,
                connectingDeviceAddress = connecting
            )
        }

    /**
     * Acts only when no device is active: it takes the entry whose address equals the saved
     * last-used address and connects it only if it is Idle.
     */
    private fun connectToLastUsedDeviceIfNeed(deviceList: List<IglooDevice>) {
        if (activeDevice == null) {
            val lastUsedDevice =
                deviceList.firstOrNull { it.address == getLastUsedDeviceUseCase.getDevice() }
            if (lastUsedDevice is IglooDevice.Idle) {
                checkBondedAndConnectDevice(lastUsedDevice)
            }
        }

    }

    /**
     * Stops scanning, then connects if the device is bonded. Any error other than cancellation
     * leads to pairing, which calls back here on success, so the connect always goes through a
     * bond check.
     */
    internal fun checkBondedAndConnectDevice(iglooDevice: IglooDevice.Idle) {
        stopScanDevices()
        val bondedCheckResult = iglooScanner.checkBounded(iglooDevice.address)
        bondedCheckResult.onSuccess { connectDevice(iglooDevice) }
        bondedCheckResult.onError { error ->
            if (error is CancellationException) {
                return@onError
            }
            pairDevice(iglooDevice)
        }
    }

    private fun pairDevice(iglooDevice: IglooDevice.Idle) {
        // Sent before the coroutine starts, so the Paring state comes before any pair result.
        sendAction(Action.OnPairing)
        viewModelScope.launch {
            isPairingActive = true
            val pairResult = igloo.pair(iglooDevice)
            // The flag covers exactly the suspended pair call.
            isPairingActive = false
            pairResult.onSuccess {
                appLogger.logEvent(
                    CoroutineScope::class.java.name,
                    UnclassifiedEvent.Info("Paired to ${iglooDevice.address} successfully", null)
                )
                checkBondedAndConnectDevice(iglooDevice)
            }
            pairResult.onError { error ->
                if (error is kotlinx.coroutines.CancellationException) {
                    return@onError
                }
                val message = "Pairing to ${iglooDevice.address} failed"
                appLogger.logEvent(
                    CoroutineScope::class.java.name,
                    UnclassifiedEvent.Error("APP_ERROR", message, Exception(message, error))
                )
                sendAction(Action.OnPairingFailed)
            }
        }
    }

    private fun connectDevice(iglooDevice: IglooDevice.Idle) {
        if (connectJob?.isActive == true) {
            connectJob?.cancel()
        }
        connectJob = viewModelScope.launch {
            val connectResult = igloo.connectTo(iglooDevice)
            connectResult.onSuccess { device ->
                appLogger.logEvent(
                    CoroutineScope::class.java.name,
                    UnclassifiedEvent.Info("Connected to ${iglooDevice.address}", null)
                )
                // The address is saved as last used before the map is updated and the action is
                // sent.
                saveDeviceUseCase.saveDevice(iglooDevice.address)
                // The returned device replaces the Idle entry under its address, so the list built
                // for OnDeviceConnected shows it connected.
                devices[device.address] = device
                sendAction(Action.OnDeviceConnected(device))
            }
            connectResult.onError { error ->
                if (error is CancellationException) return@onError

                val message = "Connection to ${iglooDevice.address} failed"
                appLogger.logEvent(
                    CoroutineScope::class.java.name,
                    UnclassifiedEvent.Error("APP_ERROR", message, Exception(message, error))
                )
                // The reducer clears the pending flag, signals a generic error and rebuilds the
                // list.
                sendAction(Action.OnDeviceConnectionFailed)
            }
        }
    }
}
