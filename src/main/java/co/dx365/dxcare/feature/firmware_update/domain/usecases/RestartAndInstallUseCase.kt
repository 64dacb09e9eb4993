package co.dx365.dxcare.feature.firmware_update.domain.usecases

import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.data.models.commands.enums.ResponseUpdateStatus
import co.dx365.igloo.service.Igloo
import kotlinx.coroutines.delay

/**
 * Sends the `restartToApplyUpdate` command to the device. The behaviour of the function changes
 * depending on the [now] parameter passed in:
 *
 * * If [now] is **TRUE**:
 *   Completes as soon as the library gets the update status result. The waiting process waits for
 *   more or less **2 minutes** for the device to do a complete startup procedure and apply the new
 *   update before trying to check for status.
 *
 * * If [now] is **FALSE**:
 *   Completes as soon as the library enqueues the restart request.
 */
class RestartAndInstallUseCase(private val igloo: Igloo) {
    suspend operator fun invoke(now: Boolean): Outcome<Unit> {
        val activeDevice = when (val result = igloo.getActiveDevice()) {
            is Failure -> return Failure(result.error)
            is Success -> result.data
        }

        // Thrown exceptions from the device calls are turned into a Failure so callers only ever
        // see an Outcome.
        return runCatching {
            when (val result = activeDevice.api.restartToApplyUpdate(now)) {
                is Success -> if (now) {
                    // Only the immediate restart waits for the device to come back and report the
                    // update result.
                    reconnectAndCheckResult(activeDevice)
                } else {
                    Success(Unit)
                }

                is Failure -> Failure(result.error)
            }
        }.getOrElse { Failure(it) }
    }

    private suspend fun reconnectAndCheckResult(activeDevice: IglooDevice.Active): Outcome<Unit> {
        // A throw from disconnect, the wait or connect returns a Failure straight away without
        // querying the update status.
        val reconnectResult = runCatching {
            // Disconnect from device and wait about the time it takes for the device to restart and apply the update
            igloo.disconnect()
            appLogger.logEvent(
                RestartAndInstallUseCase::class.java.name,
                UnclassifiedEvent.Info("Disconnected from device, waiting 120 seconds...", null)
            )
            // The device drops the link while restarting, so connecting earlier would fail;
            // 120_000 ms is 2 minutes, the wait the class doc promises before checking status.
            delay(120_000L)

            // When disconnect is properly finished, try connecting
            appLogger.logEvent(
                RestartAndInstallUseCase::class.java.name,
                UnclassifiedEvent.Info("Trying to connect to device after fw update", null)
            )
            // Reconnects with the idle form of the same device that was active before the restart.
            igloo.connectTo(activeDevice.asIdle())
        }.getOrElse { return Failure(it) }

        when (reconnectResult) {
            is Failure -> return Failure(reconnectResult.error)
            is Success -> {
                val connectedDevice = reconnectResult.data
                when (
                    val result = runCatching {
                        connectedDevice.api.getUpdateStatus()
                    }.getOrElse { return Failure(it) }
                ) {
                    is Success -> when (result.data.status) {
                        // Only an explicit success status counts; any other status becomes a
                        // FirmwareUpdateFailure carrying that status.
                        ResponseUpdateStatus.UPDATE_STATUS_SUCCESS -> return Success(Unit)
                        else -> return runCatching { throw FirmwareUpdateFailure(result.data.status) }
                            .getOrElse { Failure(it) }
                    }

                    is Failure -> return Failure(result.error)
                }
            }
        }
    }
}
