/*
 * Manages one Bluetooth LE GATT connection to an Igloo device and exposes the connected device as
 * a state flow. connectTo opens the GATT link and suspends until the active flow holds a device or
 * 20 seconds pass. GATT callbacks come back through a single IglooStateHandler, whose states move
 * the connection along: discovering services, enabling notifications, building the active device
 * or tearing down. The isReconnection flag decides whether a dropped link is reopened
 * automatically or the remembered device is forgotten. disconnect asks the link to drop and waits
 * until the callback path has marked it disconnected.
 */
package co.dx365.igloo.service

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.IglooConnectionEvents
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.wrapInOutcome
import co.dx365.igloo.data.base.IglooException
import co.dx365.igloo.data.enums.IglooState
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.domain.usecases.CheckStateConnectionUseCase
import co.dx365.igloo.service.device.ActiveIglooFactory
import co.dx365.igloo.service.device.ResponseDispatcher

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * isReconnection is changed on nearly every path, so a value passed in here only counts until the
 * first connect or disconnect.
 */
internal class IglooConnectorImpl(
    private val context: Context,
    private val checkStateConnection: CheckStateConnectionUseCase,
    private val activeIglooFactory: ActiveIglooFactory,
    override var isReconnection: Boolean,
) : IglooConnector {

    /**
     * This is a getter, so the default adapter is fetched again on every access.
     */
    private val bluetoothAdapter: BluetoothAdapter get() = BluetoothAdapter.getDefaultAdapter()
    /**
     * Non-null only after the active device has been built. Every teardown path sets it back to
     * null.
     */
    override val active: MutableStateFlow<IglooDevice.Active?> = MutableStateFlow(null)
    /**
     * Set true together with active and set false only in onDisconnected. disconnect waits on this
     * value, not on active.
     */
    private val connected: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Holds the last device passed to connectTo so that reconnects can reuse its address.
     */
    private var iglooDevice: IglooDevice.Idle? = null

    private var mainGatt: BluetoothGatt? = null
    /**
     * Created once, so both connectGatt calls share the same gattCallback and the same state
     * routing.
     */
    private val iglooHandler: IglooStateHandler by lazy {
        IglooStateHandler { state ->
            when (state) {
                IglooState.ConnectionFailed -> onConnectionFailed()
                IglooState.Disconnected -> onDisconnected()
                is IglooState.ServicesDiscovered -> onServicesDiscovered(state.gatt)
                IglooState.ServicesNotDiscovered -> onServicesNotDiscovered()
                IglooState.CharacteristicReadingFailed -> onCharacteristicReadingFailed()
                is IglooState.CharacteristicChanged -> {
                    // Raw notification bytes go to whichever dispatcher the factory bound during
                    // build. They are dropped when no dispatcher is bound yet.
                    responseDispatcher?.onResponseReceived(state.characteristic.value)
                }
                else -> Unit
            }
        }
    }

    private fun onConnectionFailed() = onDisconnected()

    private fun onCharacteristicReadingFailed() {
        disconnectMainGatt()
    }

    private var responseDispatcher: ResponseDispatcher? = null
    private fun onServicesDiscovered(gatt: BluetoothGatt) {
        // Looks up the device's communication service by its fixed UUID.
        val igService =
            gatt.services?.find { it.uuid == UUID.fromString("0000abf0-0000-1000-8000-00805f9b34fb") }

        if (igService == null) {
            appLogger.logEvent(
                tag = this::class.java.name,
                event = UnclassifiedEvent.Error(
                    "APP_ERROR",
                    "Igloo Service (BluetoothGattService) is absent",
                    Exception(
                        "Igloo Service (BluetoothGattService) is absent",
                        NullPointerException("IglooCommunicationGattService is null")
                    )
                )
            )
            // Clearing the flag first means the disconnect that follows forgets the device instead
            // of reconnecting to one that lacks the service.
            isReconnection = false
            disconnectMainGatt()
        } else {
            val sendCharacteristic =
                igService.getCharacteristic(UUID.fromString("0000abf1-0000-1000-8000-00805f9b34fb"))

            val responseCharacteristic =
                igService.getCharacteristic(UUID.fromString("0000abf2-0000-1000-8000-00805f9b34fb"))
            // Notifications on the response characteristic have to be enabled before build.
            // Without them, replies never reach the CharacteristicChanged path.
            if (requireNotNull(mainGatt).setCharacteristicNotification(responseCharacteristic, true) && sendCharacteristic != null) {
                val activeGatt = requireNotNull(mainGatt)
                // The build job is kept so that disconnectMainGatt can cancel a build that is
                // still running. Publishing active here is what lets connectTo return.
                buildJob = GlobalScope.launch {
                    activeIglooFactory.build(
                        iglooDevice = requireNotNull(iglooDevice),
                        gatt = activeGatt,
                        characteristic = sendCharacteristic,
                        bindResponseDispatcher = { responseDispatcher = it }
                    ).also { newActiveIgloo ->
                        connected.value = true
                        active.value = newActiveIgloo
                        // From this point on, an unexpected drop makes onDisconnected reopen the
                        // link automatically.
                        isReconnection = true
                    }
                }
            } else {
                isReconnection = false
                disconnectMainGatt()
            }
        }
    }

    private var buildJob: Job? = null
    /**
     * Needs both a published active device and a positive result from checkStateConnection for its
     * address.
     */
    override val isConnected: Boolean get() {
        if (active.value == null) return false
        active.value?.address?.let {
            return checkStateConnection(it)
        }

        return false
    }

    private fun onDisconnected() {
        mainGatt?.disconnect()
        mainGatt?.close()
        mainGatt = null
        // With reconnection on, the link is reopened with autoConnect true, so it reconnects
        // whenever the device comes back in range.
        if (isReconnection) {
            mainGatt = bluetoothAdapter.getRemoteDevice(iglooDevice?.address)
                .connectGatt(context, true, iglooHandler.gattCallback,BluetoothDevice.TRANSPORT_LE)
        } else {
            iglooDevice = null
        }
        connected.value = false
        active.value = null
    }

    private fun onServicesNotDiscovered() {
        disconnectMainGatt()
    }

    override val isBluetoothAdapterEnabled: Boolean get() = bluetoothAdapter.isEnabled

    override suspend fun reConnect(): Boolean {
        // Returns false when no device has been remembered, or when the connect attempt fails or
        // times out.
        return iglooDevice?.let { connectTo(it) } is Success
    }

    override suspend fun connectTo(iglooDevice: IglooDevice.Idle): Outcome<IglooDevice.Active> =
        coroutineScope {
            // Kept false during the attempt, so a failure before services are set up clears the
            // device instead of retrying.
            isReconnection = false
            val outcome = withTimeoutOrNull(20000L) {
                wrapInOutcome {
                    this@IglooConnectorImpl.iglooDevice = iglooDevice
                    // Any previous GATT is closed before its reference is replaced, so only one
                    // client stays open.
                    mainGatt?.close()
                    mainGatt = bluetoothAdapter
                        .getRemoteDevice(iglooDevice.address)
                        .connectGatt(context,false, iglooHandler.gattCallback,BluetoothDevice.TRANSPORT_LE)

                    // Suspends until onServicesDiscovered has built and published the active
                    // device.
                    active.filterNotNull().first()
                }
            }
            // A null outcome means the 20000 ms timeout ran out. disconnect(false) then returns at
            // once if connected was never set true.
            outcome ?: disconnect(false).let {
                disconnectMainGatt()
                mainGatt?.close()
                mainGatt = null
                Failure(IglooException.DeviceNotConnected)
            }
        }

    override suspend fun disconnect(reconnectFlag: Boolean): Unit =
        coroutineScope {
            isReconnection = true
            // The net effect is isReconnection = reconnectFlag. For example, false gives true !=
            // false and sets it to false, while true leaves it true.
            if (isReconnection != reconnectFlag) {
                isReconnection = reconnectFlag
            }
            // A link cannot be reopened while the adapter is off, so automatic reconnection is
            // turned off.
            if (isReconnection && !bluetoothAdapter.isEnabled) {
                isReconnection = false
            }
            // Read before disconnecting, as disconnectMainGatt() clears active
            val activeIgloo = active.value
            if (activeIgloo != null) disconnectMainGatt()
            // Suspends until onDisconnected runs, which happens through the GATT callback after
            // the link drops.
            connected.first { connected -> connected.not() }

            if (activeIgloo == null) {
                appLogger.logEvent(
                    tag = CoroutineScope::class.java.name,
                    event = UnclassifiedEvent.Error(
                        "APP_ERROR",
                        "Device has disconnected, but there was no actual connected device",
                        Exception(
                            "Device has disconnected, but there was no actual connected device",
                            null
                        )
                    )
                )
            } else {
                // The disconnection event carries the device UDI. When there is none, an error is
                // logged instead.
                activeIgloo.settings.udi?.let {
                    appLogger.logEvent(CoroutineScope::class.java.name, IglooConnectionEvents.IglooDisconnected(it))
                } ?: appLogger.logEvent(
                    tag = CoroutineScope::class.java.name,
                    event = UnclassifiedEvent.Error(
                        "APP_ERROR",
                        "Failed to log IglooDisconnected as UDI is not available",
                        Exception(
                            "Failed to log IglooDisconnected as UDI is not available",
                            null
                        )
                    )
                )
            }
        }

    /**
     * Only asks the link to drop. Closing the GATT and deciding whether to reconnect happen later,
     * in onDisconnected, once the callback reports the drop.
     */
    private fun disconnectMainGatt() {
        mainGatt?.disconnect()
        responseDispatcher?.onDestroy()
        responseDispatcher = null
        buildJob?.cancel()
        buildJob = null
        active.value = null
    }
}
