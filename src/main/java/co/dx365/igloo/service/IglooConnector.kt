/*
 * Declares the connection layer: an observable active device, adapter and link status, connecting,
 * disconnecting with a reconnect flag, and a Boolean reConnect.
 */
package co.dx365.igloo.service

import co.dx365.dxcore.utils.Outcome
import co.dx365.igloo.data.models.IglooDevice
import kotlinx.coroutines.flow.StateFlow

interface IglooConnector {

    val active: StateFlow<IglooDevice.Active?>
    var isReconnection: Boolean

    val isBluetoothAdapterEnabled: Boolean

    val isConnected: Boolean

    suspend fun connectTo(iglooDevice: IglooDevice.Idle): Outcome<IglooDevice.Active>

    suspend fun disconnect(reconnectFlag: Boolean)

    suspend fun reConnect(): Boolean
}
