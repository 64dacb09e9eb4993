package co.dx365.igloo.service.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import co.dx365.igloo.service.Igloo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Listens for one action string only; any other broadcast is ignored.
 */
class DisconnectBroadcastReceiver : BroadcastReceiver(), KoinComponent {
    private val igloo: Igloo = get()

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "co.dx365.dxcare.disconnect_device") {
            // disconnect() suspends, so it runs in a coroutine that is not tied to the receiver's
            // lifetime.
            GlobalScope.launch {
                igloo.disconnect()
            }
        }
    }
}
