/*
 * Builds an active device from an idle one. It creates a command executor over the given GATT
 * connection and characteristic, hands that executor to the caller as the response dispatcher, and
 * wraps it in the device and settings APIs. Before returning, it starts background setup on a
 * shared Worker: read the versions, log the connection, launch a separate clock sync, then read
 * the battery info. Only battery failures that are not cancellations get logged. Because launch
 * does not suspend the caller, build returns before any of this setup finishes, so callers cannot
 * assume the clock or battery are current yet.
 */
package co.dx365.igloo.service.device

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.IglooConnectionEvents
import co.dx365.dxcare.libs.logs.api.events.TimeSynchronized
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.Worker
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.domain.IglooApi
import co.dx365.igloo.domain.IglooApiImpl
import co.dx365.igloo.domain.SettingsApi
import co.dx365.igloo.domain.SettingsApiImpl
import co.dx365.igloo.domain.usecases.CheckStateConnectionUseCase
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ActiveIglooFactoryImpl(
    private val checkStateConnection: CheckStateConnectionUseCase,
) : ActiveIglooFactory {

    /**
     * Shared by every device this factory builds; the startup and clock-sync coroutines of each
     * one are launched into this one scope.
     */
    private val worker = Worker()

    override suspend fun build(
        iglooDevice: IglooDevice.Idle,
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        bindResponseDispatcher: (ResponseDispatcher) -> Unit,
    ): IglooDevice.Active {
        val commandExecutorImpl = CommandExecutorImpl(
            checkStateConnection = checkStateConnection,
            sendCharacteristic = characteristic,
            mainGatt = gatt,
            deviceAddress = iglooDevice.address
        )

        // Binding happens before startInitialCommands sends anything, so the caller's response
        // routing is in place before the first command goes out.
        bindResponseDispatcher.invoke(commandExecutorImpl)

        // One executor instance serves both APIs below, so device commands and settings commands
        // all go through the same executor.
        val commandExecutor: CommandExecutor = commandExecutorImpl
        val igloo: IglooApi = IglooApiImpl(commandExecutor)
        val settingsApi: SettingsApi = SettingsApiImpl(commandExecutor)

        // Seeded with the name and battery info the idle device already had, so the settings hold
        // those values until a later read replaces them.
        val deviceSettings = DeviceSettingsImpl(
            settingsApi = settingsApi,
            initialDeviceName = iglooDevice.deviceName,
            initialBatteryInfo = iglooDevice.batteryInfo,
        )

        val active = IglooDevice.Active(
            address = iglooDevice.address,
            api = igloo,
            settings = deviceSettings,
        )

        // Not awaited: the version, clock and battery commands may still be running, or not yet
        // started, when build returns.
        startInitialCommands(active)

        return active
    }

    // Reads the versions, logs the connection, syncs the clock and refreshes the battery state.
    private fun startInitialCommands(device: IglooDevice.Active) {
        worker.launch {
            // A failed version read ends the sequence silently: no connection event, no clock sync
            // and no battery refresh.
            when (val result = device.settings.getVersions()) {
                is Failure -> {}
                is Success -> {

                    appLogger.logEvent(
                        CoroutineScope::class.java.name, IglooConnectionEvents.IglooConnected(
                            iglooUDI = result.data.udi,
                            hardwareVersion = result.data.hardwareRevision,
                            firmwareVersion = result.data.getFirmwareVersion(),
                        )
                    )

                    // Launches its own coroutine, so the battery read below does not wait for the
                    // clock to be set, and the two commands can overlap.
                    setRtcDateTime(result.data.udi, device.api)

                    when (val batteryInfo = device.settings.getBatteryInfo()) {
                        is Failure -> {
                            // A cancelled read is not reported as an error; every other failure is
                            // wrapped and logged.
                            if (batteryInfo.error !is CancellationException) {
                                appLogger.logEvent(
                                    CoroutineScope::class.java.name,
                                    UnclassifiedEvent.Error(
                                        errorCode = "APP_ERROR",
                                        message = "Failed to refresh battery state",
                                        cause = Exception(
                                            "Failed to refresh battery state",
                                            batteryInfo.error
                                        )
                                    )
                                )
                            }
                        }
                        is Success -> {}
                    }
                }
            }
        }
    }

    private fun setRtcDateTime(
        udi: String,
        api: IglooApi
    ) {

        worker.launch {
            // Captured once so the time sent to the device and the time written to the log are the
            // same instant.
            val now = Instant.now()

            // A failed sync is dropped without any log event.
            when (val rtc = api.setRtcDateTime(now)) {
                is Failure -> {}
                is Success -> {
                    appLogger.logEvent(
                        CoroutineScope::class.java.name,
                        TimeSynchronized(
                            iglooUDI = udi,
                            newTime = now.toString(),
                        )
                    )
                }
            }
        }

    }

}
