/*
 * Converts system Bluetooth adapter state broadcasts into BluetoothStateChange updates. It pushes
 * them onto the owning SystemSettingsInfoImpl's updatesSink, whose collector recomputes the BLE
 * status.
 */
package co.dx365.dxcare.feature.devices.ui.util

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import co.dx365.dxcare.feature.devices.data.StateUpdate
import co.dx365.igloo.data.enums.BluetoothState

internal class BluetoothStateReceiver(private val owner: SystemSettingsInfoImpl) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
            // A missing extra yields -1, which matches no branch and maps to null.
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
            val newState = when (state) {
                BluetoothAdapter.STATE_OFF -> BluetoothState.STATE_OFF
                BluetoothAdapter.STATE_ON -> BluetoothState.STATE_ON
                BluetoothAdapter.STATE_TURNING_ON -> BluetoothState.STATE_TURNING_ON
                BluetoothAdapter.STATE_TURNING_OFF -> BluetoothState.STATE_TURNING_OFF
                else -> null
            }
            // Only STATE_ON counts as enabled, so off, turning on, turning off and unknown states
            // all emit false.
            owner.updatesSink.tryEmit(StateUpdate.BluetoothStateChange(newState == BluetoothState.STATE_ON))
        }
    }
}
