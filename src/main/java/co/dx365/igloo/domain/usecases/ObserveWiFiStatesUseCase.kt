/*
 * Polls the reader's Wi-Fi status in a cold flow: each collector runs its own loop, which ends
 * only on cancellation or a thrown error.
 */
package co.dx365.igloo.domain.usecases

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.commands.WifiStatusModel
import co.dx365.igloo.service.Igloo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The pause between reads; the time a read takes adds to it.
 */
private const val UPDATE_TIMEOUT_MS = 4000L

/**
 * Reads the reader's Wi-Fi status now and then every UPDATE_TIMEOUT_MS while collected; a failed
 * read is skipped, a lost device ends the flow with its error.
 */
class ObserveWiFiStatesUseCase(private val igloo: Igloo) {

    operator fun invoke(): Flow<WifiStatusModel> = flow {
        while (true) {
            // The active device is looked up every round, so a change of active device is
            // followed.
            val device = when (val active = igloo.getActiveDevice()) {
                is Success -> active.data
                is Failure -> throw active.error
            }
            // A failed read other than cancellation emits nothing and is retried after the delay;
            // cancellation is rethrown so the collector can still stop the loop.
            when (val status = device.settings.getWifiStatus()) {
                is Success -> emit(status.data)
                is Failure -> if (status.error is CancellationException) throw status.error
            }
            delay(UPDATE_TIMEOUT_MS)
        }
    }
}
