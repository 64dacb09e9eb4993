/*
 * Produces a stream of battery readings by polling the active device's settings every four
 * seconds. Each collection of the stream starts its own loop. observeUpdates fetches the active
 * device and reads its battery info. It emits a successful reading and logs a failed one, then
 * waits and calls itself again. If no active device can be obtained, the error is logged and
 * rethrown, which ends the stream. A cancellation error ends it quietly instead.
 */
package co.dx365.igloo.domain.usecases

import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.data.models.commands.BatteryInfoModel
import co.dx365.igloo.service.Igloo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Pause between polls. The fetch time adds to each cycle, so readings arrive at most about 15
 * times a minute.
 */
private const val UPDATE_TIMEOUT_MS = 4000L

class ReceiveBatteryUpdatesUseCase(private val igloo: Igloo) {

    /**
     * Nothing is polled until a collector subscribes.
     */
    operator fun invoke(): Flow<BatteryInfoModel> = flow {
        observeUpdates(this)
    }

    private suspend fun observeUpdates(collector: FlowCollector<BatteryInfoModel>) {
        igloo.getActiveDevice().fold(onSuccess = {
            when (val result = it.settings.getBatteryInfo()) {
                is Success -> {
                    // emit suspends until the collector has handled the value, so a slow collector
                    // also delays the next poll.
                    collector.emit(result.data)
                }
                is Failure -> {
                    result.error.let { error ->
                        if (error !is CancellationException)
                            appLogger.logEvent(
                                ReceiveBatteryUpdatesUseCase::class.java.name,
                                UnclassifiedEvent.Error(
                                    message = "Error while retrieving BatteryInfo state",
                                    cause = Exception("Error while retrieving BatteryInfo state", error),
                                    errorCode = "APP_ERROR"
                                )
                            )
                    }
                }
            }

            // Poll again after a pause
            delay(UPDATE_TIMEOUT_MS)
            observeUpdates(collector)
        }, onFailure = { error ->
            if (error !is CancellationException) {
                appLogger.logEvent(
                    ReceiveBatteryUpdatesUseCase::class.java.name,
                    UnclassifiedEvent.Error(
                        message = "Device is not connected",
                        cause = Exception("Device is not connected", error),
                        errorCode = "APP_ERROR"
                    )
                )
                // Rethrowing delivers the error to the collector and completes the stream.
                throw error
            }
        })
    }
}
