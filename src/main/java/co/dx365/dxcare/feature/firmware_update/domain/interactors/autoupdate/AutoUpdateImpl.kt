/*
 * Reads and writes a device's auto update flag through its api, logs each result and mirrors
 * successful values into a cached field and a shared flow. setState and fetchInitialState follow
 * the same path: call the device, log success or any failure other than cancellation, then on
 * success update lastState and emit on stateChanges. lastState stays null until one of them
 * succeeds. Failures reach the caller as a Failure and leave the cache and flow untouched.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate

import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.IglooDevice
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.CancellationException

class AutoUpdateImpl(
    private val iglooDevice: IglooDevice.Active,
) : AutoUpdate {

    /**
     * Volatile makes a value written on one coroutine thread visible to readers on another without
     * locking.
     */
    @Volatile
    override var lastState: Boolean? = null

    /**
     * There is no replay, so new collectors see only later values and should read lastState first.
     * The one-slot buffer lets tryEmit pass a value on without suspending, but a value that
     * arrives while a slow collector still holds the slot is dropped.
     */
    override var stateChanges: MutableSharedFlow<Boolean> =
        MutableSharedFlow(extraBufferCapacity = 1)

    override suspend fun setState(isEnabled: Boolean): Outcome<Unit> {
        val outcome = iglooDevice.api.setAutoUpdateState(isEnabled = isEnabled)

        if (outcome is Success) {
            appLogger.logEvent(
                tag = "AutoUpdate",
                event = UnclassifiedEvent.Info(
                    "Successfully set Auto Update to $isEnabled for device: ${iglooDevice.address}",
                    null
                )
            )

            // Only update the state after a successful write
            lastState = isEnabled
            // The result of tryEmit is ignored, so if an emission is dropped, lastState is the
            // only record of the new value.
            stateChanges.tryEmit(isEnabled)
        }
        if (outcome is Failure) {
            // Cancellation is not reported as an error
            if (outcome.error !is CancellationException) {
                val desc = "Failed to set Auto Update to $isEnabled for device: ${iglooDevice.address}"
                appLogger.logEvent(
                    tag = "AutoUpdate",
                    event = UnclassifiedEvent.Error(
                        "APP_ERROR",
                        desc,
                        Exception(desc, outcome.error)
                    )
                )
            }
        }

        // Any Throwable raised while reading outcome.data becomes a Failure instead of
        // propagating; otherwise the device's payload is discarded as Unit.
        return when (outcome) {
            is Success -> try {
                outcome.data
                Success(Unit)
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> Failure(outcome.error)
        }
    }

    override suspend fun fetchInitialState(): Outcome<Boolean> {
        val outcome = iglooDevice.api.getAutoUpdateState()
        // Reduces the device response to its isEnabled flag. A throw while reading it becomes a
        // Failure and is then logged like a device error.
        val outcomeMapped: Outcome<Boolean> = when (outcome) {
            is Success -> try {
                Success(outcome.data.isEnabled)
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> Failure(outcome.error)
        }

        if (outcomeMapped is Success) {
            val fetchedState = outcomeMapped.data

            appLogger.logEvent(
                tag = "AutoUpdate",
                event = UnclassifiedEvent.Info(
                    "Successfully fetched auto update state ($fetchedState) for device: ${iglooDevice.address}",
                    null
                )
            )

            // This is the same update a successful setState makes, so observers cannot tell a
            // fetch from a write.
            lastState = fetchedState
            stateChanges.tryEmit(fetchedState)
        }

        if (outcomeMapped is Failure) {
            // Log failures other than cancellation; the state is left unchanged
            if (outcomeMapped.error !is CancellationException) {
                // Unlike setState, the logged Exception carries no cause, so the underlying error
                // is only available in the returned Failure.
                val desc = "Failed to fetch auto update state for device: ${iglooDevice.address}"
                appLogger.logEvent(
                    tag = "AutoUpdate",
                    event = UnclassifiedEvent.Error(
                        "APP_ERROR",
                        desc,
                        Exception(desc, null)
                    )
                )
            }
        }

        return outcomeMapped
    }
}
