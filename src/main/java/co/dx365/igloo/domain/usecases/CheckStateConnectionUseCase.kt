/*
 * Asks BluetoothManager for the devices connected over the GATT profile and checks for one with
 * exactly this address; the string comparison is case-sensitive.
 */
package co.dx365.igloo.domain.usecases

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context

/**
 * Tells whether the system holds a GATT connection to the device with this address.
 */
class CheckStateConnectionUseCase(private val context: Context) {

    operator fun invoke(address: String): Boolean {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return bluetoothManager.getConnectedDevices(BluetoothProfile.GATT).any { it.address == address }
    }
}
