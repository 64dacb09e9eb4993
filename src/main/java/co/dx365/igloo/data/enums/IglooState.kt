/*
 * Sealed set of GATT connection states. Only ServicesDiscovered and CharacteristicChanged carry
 * data, the gatt and the changed characteristic; the rest are singleton objects compared by
 * identity.
 */
package co.dx365.igloo.data.enums

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

sealed class IglooState {
    object Connected : IglooState()
    object ConnectionFailed : IglooState()
    object Disconnected : IglooState()
    object ReConnect: IglooState()
    class ServicesDiscovered(val gatt: BluetoothGatt) : IglooState()
    object ServicesNotDiscovered : IglooState()
    object CharacteristicRead : IglooState()
    object CharacteristicReadingFailed : IglooState()
    object CharacteristicWritten : IglooState()
    class CharacteristicChanged(val characteristic: BluetoothGattCharacteristic) : IglooState()
}
