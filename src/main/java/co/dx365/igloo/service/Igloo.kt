/*
 * Declares the device service callers use: the active device as a value and a StateFlow, its API,
 * connection state, pairing, connecting, reconnecting and disconnecting.
 */
package co.dx365.igloo.service

import co.dx365.dxcore.utils.Outcome
import co.dx365.igloo.data.enums.BluetoothConnectionState
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.domain.IglooApi
import kotlinx.coroutines.flow.StateFlow

interface Igloo {

    val device: IglooDevice.Active?

    suspend fun retrieveApi(): Outcome<IglooApi>

    val activeDeviceFlow: StateFlow<IglooDevice.Active?>

    suspend fun getActiveDevice(): Outcome<IglooDevice.Active>

    /**
     * Returns a BluetoothConnectionState value, not a Boolean.
     */
    suspend fun hasConnectedDevice(): BluetoothConnectionState

    suspend fun pair(iglooDevice: IglooDevice.Idle): Outcome<Unit>

    suspend fun connectTo(iglooDevice: IglooDevice.Idle): Outcome<IglooDevice.Active>

    suspend fun reconnect()

    suspend fun disconnect()
}
