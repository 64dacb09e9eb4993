/*
 * Declares how an idle device, its open GATT connection and its write characteristic are turned
 * into an active device, binding a response dispatcher on the way.
 */
package co.dx365.igloo.service.device

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import co.dx365.igloo.data.models.IglooDevice

interface ActiveIglooFactory {
    suspend fun build(
        iglooDevice: IglooDevice.Idle,
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        bindResponseDispatcher: (ResponseDispatcher) -> Unit,
    ): IglooDevice.Active
}
