/*
 * Turns bond state broadcasts into one suspending result: a receiver completes a deferred, the
 * caller awaits it under a timeout, and the receiver is removed however the wait ends.
 */
package co.dx365.igloo.domain.usecases

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.DxConstants
import co.dx365.igloo.data.base.IglooException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Listens to the system's bond state broadcasts: bonded is a success, a bonding that falls back to
 * none is a failure, and no answer within AWAIT_PAIRING_TIMEOUT_MS is a timeout.
 */
class BindDeviceInteractorImpl(private val context: Context) : BindDeviceInteractor {

    override suspend fun getPairingResult(): Outcome<Unit> {
        // complete only takes the first value, so broadcasts arriving after a result is set change
        // nothing.
        val result = CompletableDeferred<Outcome<Unit>>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                val previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR)
                // Other transitions, such as entering bonding or dropping from bonded to none,
                // leave the result open.
                when {
                    state == BluetoothDevice.BOND_BONDED -> result.complete(Success(Unit))
                    state == BluetoothDevice.BOND_NONE && previousState == BluetoothDevice.BOND_BONDING ->
                        result.complete(Failure(IglooException.DeviceNotConnected))
                }
            }
        }
        // A bond change broadcast before this registration is not seen.
        context.registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
        return try {
            // await never yields null, so null here means the timeout passed.
            withTimeoutOrNull(DxConstants.AWAIT_PAIRING_TIMEOUT_MS) { result.await() } ?: Failure(IglooException.Timeout)
        } finally {
            // Runs on success, timeout and cancellation alike, so the receiver never outlives the
            // call.
            context.unregisterReceiver(receiver)
        }
    }
}
