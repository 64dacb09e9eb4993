package co.dx365.dxcare.feature.devices.ui.util

import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context

/**
 * use case for checking bluetooth status
 */
class CheckBluetoothAdapterUseCase(
    private val application: Application
) {
    /**
     * checks if a bluetooth adapter is enabled
     */
    fun isBluetoothAdapterEnabled(): Boolean {
        val bluetoothManager =
            application.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // The adapter is null on devices without Bluetooth; that case reports false rather than
        // throwing.
        val bluetoothAdapter = bluetoothManager.adapter
        return (bluetoothAdapter?.isEnabled == true)
    }
}
