/*
 * Exposes one BluetoothGattCallback whose callbacks report their outcomes through onStateChanged.
 * The handler keeps no state of its own, so the order of states comes only from the GATT step each
 * callback starts. Connected is reported before the MTU request, and a failure at any setup step
 * ends in ServicesNotDiscovered. Reads, writes and notifications are passed on as states.
 */
package co.dx365.igloo.service

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import co.dx365.igloo.data.DxConstants
import co.dx365.igloo.data.enums.IglooState
import java.util.UUID

/**
 * Turns the GATT callbacks of one reader link into IglooStates. On connection it asks for a large
 * MTU (frames carry up to MAX_DATA_LENGTH_BYTES of data), then discovers the services and enables
 * notifications on the reader's notify characteristic; ServicesDiscovered follows once the reader
 * has taken that.
 */
internal class IglooStateHandler(private val onStateChanged: (IglooState) -> Unit) {

    val gattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            when {
                newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS -> {
                    onStateChanged(IglooState.Connected)
                    // A false return means no onMtuChanged will come, so discovery starts
                    // directly.
                    if (!gatt.requestMtu(MTU)) discoverServices(gatt)
                }
                newState == BluetoothProfile.STATE_DISCONNECTED && status == BluetoothGatt.GATT_SUCCESS ->
                    onStateChanged(IglooState.Disconnected)
                // Reached only with a non-success status, since the branches above took the
                // successful ones; connecting and disconnecting states report nothing.
                newState == BluetoothProfile.STATE_DISCONNECTED || newState == BluetoothProfile.STATE_CONNECTED ->
                    onStateChanged(IglooState.ConnectionFailed)
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            // Discovery starts whatever the status, so a refused MTU still moves on with the
            // default size.
            discoverServices(gatt)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                onStateChanged(IglooState.ServicesNotDiscovered)
                return
            }
            // A missing service, characteristic or descriptor anywhere in this chain gives null.
            val descriptor = gatt.getService(UUID.fromString(DxConstants.IGLOO_MANUFACTURE_UUID))
                ?.getCharacteristic(UUID.fromString(DxConstants.IGLOO_NOTIFICATION_UUID))
                ?.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG)
            if (descriptor == null) {
                // The connector tells a reader without the service apart.
                onStateChanged(IglooState.ServicesDiscovered(gatt))
            } else {
                // Both steps are needed: enabling locally routes notifications to
                // onCharacteristicChanged, and writing the descriptor asks the reader to send
                // them.
                gatt.setCharacteristicNotification(descriptor.characteristic, true)
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                // A false return means no onDescriptorWrite follows, so the failure is reported
                // now.
                if (!gatt.writeDescriptor(descriptor)) onStateChanged(IglooState.ServicesNotDiscovered)
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // Only the write to the notification descriptor finishes setup; writes to other
            // descriptors report nothing.
            if (descriptor.uuid != CLIENT_CHARACTERISTIC_CONFIG) return
            onStateChanged(
                if (status == BluetoothGatt.GATT_SUCCESS) IglooState.ServicesDiscovered(gatt)
                else IglooState.ServicesNotDiscovered
            )
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            onStateChanged(
                if (status == BluetoothGatt.GATT_SUCCESS) IglooState.CharacteristicRead
                else IglooState.CharacteristicReadingFailed
            )
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // A failed write produces no state.
            if (status == BluetoothGatt.GATT_SUCCESS) onStateChanged(IglooState.CharacteristicWritten)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            onStateChanged(IglooState.CharacteristicChanged(characteristic))
        }

        private fun discoverServices(gatt: BluetoothGatt) {
            // A false return means onServicesDiscovered will not come, so the failure is reported
            // here.
            if (!gatt.discoverServices()) onStateChanged(IglooState.ServicesNotDiscovered)
        }
    }

    private companion object {
        const val MTU = 517
        val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
