/*
 * Tracks whether BLE can be used by combining three flags: location services on, location and
 * Bluetooth permissions granted, and Bluetooth adapter on. Three sources send StateUpdate events
 * into updatesSink: the Bluetooth broadcast receiver, the location services state flow, and a full
 * re-read on each activity resume. One coroutine on the main dispatcher folds these events into
 * local copies of the flags and writes the derived BleStatus into bleState. The constructor does
 * all registration, and unregister undoes the callbacks, the receiver, the location state and the
 * collecting job.
 */
package co.dx365.dxcare.feature.devices.ui.util

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import android.os.Build
import co.dx365.dxcare.feature.devices.data.BleStatus
import co.dx365.dxcare.feature.devices.data.StateUpdate
import co.dx365.dxcare.feature.devices.domain.SystemSettingsInfo
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcore.ui.utils.SimpleActivityLifecycleCallbacks
import co.dx365.dxcore.utils.exhaustive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class SystemSettingsInfoImpl(
    private val application: Application,
    private val getLocationPermissionUseCase: GetLocationPermissionUseCase,
    private val locationServicesState: LocationServicesState,
    private val checkBluetoothAdapterUseCase: CheckBluetoothAdapterUseCase
) : SystemSettingsInfo {

    /**
     * The extra buffer lets tryEmit succeed without suspending while the collector lags, holding
     * up to 64 updates. With no replay, anything emitted while no collector is subscribed is not
     * kept.
     */
    internal val updatesSink = MutableSharedFlow<StateUpdate>(extraBufferCapacity = 64)

    private val lifecycleCallback = object : SimpleActivityLifecycleCallbacks() {
        override fun onActivityResumed(activity: Activity) {
            // Resume re-reads all three settings, which is the only path that picks up permission
            // changes.
            val (isLocationEnabled, isPermissionGranted, isBluetoothEnabled) = fetchSettings()
            updatesSink.tryEmit(
                StateUpdate.OnActivityResumed(
                    isLocationEnabled,
                    isPermissionGranted,
                    isBluetoothEnabled
                )
            )
        }
    }

    /**
     * Lazy so that the instance registered in init and the one unregistered later are the same
     * object.
     */
    private val bluetoothReceiver by lazy { BluetoothStateReceiver(this) }

    override val bleState: MutableStateFlow<BleStatus>

    private var job: Job?

    init {
        application.registerActivityLifecycleCallbacks(lifecycleCallback)
        registerBluetoothBroadcastReceiver()
        // This snapshot seeds both bleState and the collector's local flags, so bleState has a
        // value before any update arrives.
        val (isLocationEnabled, isPermissionGranted, isBluetoothEnabled) = fetchSettings()
        bleState =
            MutableStateFlow(getBleStatus(isLocationEnabled, isPermissionGranted, isBluetoothEnabled))
        job = GlobalScope.launch(Dispatchers.Main) {
            // These locals hold the latest known flags; each update overwrites one of them, or all
            // three on resume.
            var currentLocationEnabled = isLocationEnabled
            var currentPermissionGranted = isPermissionGranted
            var currentBluetoothEnabled = isBluetoothEnabled

            updatesSink.collect {
                when (it) {
                    is StateUpdate.BluetoothStateChange -> {
                        currentBluetoothEnabled = it.isEnabled
                    }
                    is StateUpdate.LocationServiceStateChange -> {
                        currentLocationEnabled = it.isEnabled
                    }
                    is StateUpdate.OnActivityResumed -> {
                        currentLocationEnabled = it.isLocationServiceEnabled
                        currentPermissionGranted = it.isLocationPermissionGranted
                        currentBluetoothEnabled = it.isBluetoothEnabled
                    }
                }.exhaustive
                // Recomputed after every update, even one that changes nothing; StateFlow only
                // notifies collectors when the new value differs by equals.
                bleState.value = getBleStatus(
                    currentLocationEnabled,
                    currentPermissionGranted,
                    currentBluetoothEnabled
                )
            }
        }
        startLocationServicesObserver()
    }

    /**
     * True only when all three flags held at the last recompute.
     */
    override val isBleEnabled get() = bleState.value == BleStatus.Enabled

    override fun unregister() {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallback)
        application.unregisterReceiver(bluetoothReceiver)
        locationServicesState.cancel()
        job?.cancel()
        // Nulling the job means a second call skips the cancel.
        job = null
    }

    private fun getBleStatus(
        isLocationEnabled: Boolean,
        isPermissionGranted: Boolean,
        isBluetoothEnabled: Boolean
    ): BleStatus {
        // Checks run in priority order, so only the first failing setting is reported. For
        // example, location off and Bluetooth off gives LOCATION_SERVICE_DISABLED.
        val error = when {
            !isLocationEnabled -> BleStatus.Error.LOCATION_SERVICE_DISABLED
            !isPermissionGranted -> BleStatus.Error.LOCATION_PERMISSION_DENIED
            !isBluetoothEnabled -> BleStatus.Error.BLUETOOTH_DISABLED
            else -> null
        }

        if (error != null) {
            appLogger.logEvent(
                SystemSettingsInfoImpl::class.java.name,
                UnclassifiedEvent.Info("Writing Disabled to state flow: $bleState", null)
            )
            return BleStatus.Disabled(error)
        }

        return BleStatus.Enabled
    }

    // Android 12+ replaces the legacy Bluetooth permissions with the scan/connect runtime ones
    private fun fetchSettings(): Triple<Boolean, Boolean, Boolean> = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // Triple order is location services, permissions, adapter, and every caller destructures
        // in that order.
        Triple(
            locationServicesState.state.value,
            getLocationPermissionUseCase.checkPermissionsGranted(
                listOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
                )
            ),
            checkBluetoothAdapterUseCase.isBluetoothAdapterEnabled()
        )
    } else {
        Triple(
            locationServicesState.state.value,
            getLocationPermissionUseCase.checkPermissionsGranted(
                listOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            ),
            checkBluetoothAdapterUseCase.isBluetoothAdapterEnabled()
        )
    }

    private fun startLocationServicesObserver() {
        // Routes location service changes through updatesSink so they pass through the same single
        // collector as the other sources.
        GlobalScope.launch(Dispatchers.Main) {
            locationServicesState.state.collect {
                updatesSink.tryEmit(StateUpdate.LocationServiceStateChange(it))
            }
        }
    }

    private fun registerBluetoothBroadcastReceiver() {
        // Filters only ACTION_STATE_CHANGED, matching the action check in BluetoothStateReceiver.
        application.registerReceiver(bluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }
}
