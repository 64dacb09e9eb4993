/*
 * Implements Igloo by delegating link state to an IglooConnector and pairing results to
 * BindDeviceInteractor. Reads check the connector's isConnected and active StateFlow. A lookup
 * that finds no active device or API calls reconnect as a side effect. connectTo disconnects a
 * different device before connecting, and pair connects before asking for the pairing result.
 */
package co.dx365.igloo.service

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.asSuccess
import co.dx365.igloo.data.base.IglooException
import co.dx365.igloo.data.enums.BluetoothConnectionState
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.domain.IglooApi
import co.dx365.igloo.domain.usecases.BindDeviceInteractor
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

class IglooImpl(private val iglooConnector: IglooConnector, private val bindDeviceInteractor: BindDeviceInteractor) : Igloo {


    /**
     * Null unless the connector reports connected, even when its active StateFlow still holds a
     * device.
     */
    override val device: IglooDevice.Active?
        get() = if (iglooConnector.isConnected) iglooConnector.active.value else null
    override suspend fun retrieveApi(): Outcome<IglooApi> {
        if (!iglooConnector.isConnected) return Failure(IglooException.DeviceNotConnected)
        // The also block attaches only to the fallback Failure, so reconnect runs when the link is
        // connected but no active device or API is present.
        return iglooConnector.active.value?.api?.asSuccess() ?: Failure(IglooException.DeviceNotConnected)
            .also {
                if (it.error is CancellationException) return it
                if (it.error is IglooException.DeviceNotConnected) reconnect()
            }
    }


    override val activeDeviceFlow: StateFlow<IglooDevice.Active?>
        get() = iglooConnector.active

    override suspend fun getActiveDevice(): Outcome<IglooDevice.Active> {
        if (!iglooConnector.isConnected) return Failure(IglooException.DeviceNotConnected)
        return iglooConnector.active.value?.asSuccess() ?: Failure(IglooException.DeviceNotConnected)
            .also {
                if (it.error is CancellationException) return it
                if (it.error is IglooException.DeviceNotConnected) reconnect()
            }
    }

    /**
     * Example: with the adapter enabled and retrieveApi failing, this gives STATE_RECONNECTION,
     * and that failed lookup may already have called reconnect.
     */
    override suspend fun hasConnectedDevice(): BluetoothConnectionState {
        if (iglooConnector.isBluetoothAdapterEnabled.not()) return BluetoothConnectionState.STATE_ADAPTER_DISABLED
        return if (retrieveApi() !is Failure) BluetoothConnectionState.STATE_CONNECTED else BluetoothConnectionState.STATE_RECONNECTION
    }

    override suspend fun pair(iglooDevice: IglooDevice.Idle): Outcome<Unit> {
        // The connectTo outcome is not checked. The interactor's pairing result is returned, and
        // any failure other than cancellation disconnects.
        connectTo(iglooDevice)
        return bindDeviceInteractor.getPairingResult().also { result ->
            if (result is Failure && result.error !is CancellationException) result.error.also { disconnect() }
        }
    }

    /**
     * Example: if the device at address A is active and A is requested, the current device is
     * returned; if B is requested, A is disconnected first and then B is connected.
     */
    override suspend fun connectTo(iglooDevice: IglooDevice.Idle): Outcome<IglooDevice.Active> = this.device.run {
        when {
            this?.address == iglooDevice.address -> this.asSuccess()
            this == null -> return iglooConnector.connectTo(iglooDevice)
            else -> {
                disconnect()
                return iglooConnector.connectTo(iglooDevice)
            }
        }
    }

    override suspend fun disconnect() = coroutineScope { iglooConnector.disconnect(false) }
    // Drops the connection with the reconnect flag set
    override suspend fun reconnect() = coroutineScope { iglooConnector.disconnect(true) }
}
