package co.dx365.igloo.service.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import co.dx365.igloo.service.Igloo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Listens for one action string only; any other broadcast is ignored.
 */
class DisconnectBroadcastReceiver : BroadcastReceiver(), KoinComponent {
    // Taken when a broadcast arrives: the system may create a manifest receiver before Koin starts.
    private val igloo: Igloo by inject()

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
