/*
 * Detects that the active device has just been upgraded and reports it. For each non-null active
 * device, it first awaits a manifest and then reads the device's versions. It compares the result
 * with the address and version saved under LAST_DEVICE_KEY. A Success goes to the
 * UpdateStatusProducer only when the same address now reports a higher version that also equals
 * the manifest version. Every successful read overwrites the saved baseline.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo
import co.dx365.dxcare.feature.firmware_update.data.Manifest
import co.dx365.dxcare.feature.firmware_update.data.ManifestStore
import co.dx365.dxcare.feature.firmware_update.domain.usecases.FirmwareInfoBuilder
import co.dx365.dxcare.feature.firmware_update.domain.usecases.asSoftwareVersion
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.libs.storage.KeyValueStorage
import co.dx365.dxcore.utils.AppDispatchers
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.service.Igloo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class UpdateWatcherIml(
    private val igloo: Igloo,
    private val keyValueStorage: KeyValueStorage,
    private val manifestStore: ManifestStore,
    private val updateStatusProducer: UpdateStatusProducer,
    private val firmwareInfoBuilder: (Manifest, String, String) -> NewFirmwareInfo? = FirmwareInfoBuilder,
) : UpdateWatcher {

    /**
     * Collection runs in GlobalScope on the default dispatcher, so no caller scope cancels it, and
     * each call launches another independent collector.
     */
    override fun watch() {
        igloo.activeDeviceFlow
            .filterNotNull()
            .onEach { device ->
                val manifest: Manifest =
                    manifestStore.awaitManifestF4()


                val settings = device.settings
                val result = settings.getVersions()
                if (result is Success) {
                    val deviceVersion = result.data
                    val versionDescription = VersionDescription(
                        device.address,
                        deviceVersion.softwareVersion
                    )
                    // The finally block stores the current device as the baseline on every exit
                    // path, so a later emission from the same device at the same version returns
                    // early instead of reporting again.
                    try {
                        val previousVersion =
                            keyValueStorage.getObject<VersionDescription>("LAST_DEVICE_KEY", VersionDescription::class.java)
                        // Only report an update when the same device now runs a newer version
                        if (previousVersion == null ||
                            versionDescription.deviceAddress != previousVersion.deviceAddress ||
                            versionDescription.version <= previousVersion.version
                        ) {
                            // Example: stored (A, 1.2) and current (A, 1.3) continue; nothing
                            // stored, address B, or (A, 1.3) after (A, 1.3) return here.
                            return@onEach
                        }

                        // A missing manifest version, or a null from its conversion, ends the
                        // emission silently.
                        val manifestVersion =
                            manifest.version?.asSoftwareVersion() ?: return@onEach

                        // Release notes come from the manifest, so it must describe exactly the
                        // version now running.
                        if (manifestVersion != versionDescription.version) {
                            appLogger.logEvent(
                                UpdateWatcherIml::class.java.name,
                                UnclassifiedEvent.Info(
                                    "Manifest version doesn't match the current one. The update dialog won't be shown as there is nothing to get release notes from"
                                )
                            )
                            return@onEach
                        }

                        // firmwareInfoBuilder runs before Success is built; a null result returns
                        // without sending.
                        val status = UpdateStatus.Success(
                            iglooName = device.deviceName,
                            firmwareInfo = firmwareInfoBuilder(
                                manifest,
                                manifest.version,
                                deviceVersion.hardwareRevision
                            ) ?: return@onEach
                        )
                        updateStatusProducer.send(status)
                    } finally {
                        keyValueStorage.putObject("LAST_DEVICE_KEY", versionDescription)
                    }
                } else if (result is Failure) {
                    // Cancellation is not logged; other errors are wrapped and logged.
                    if (result.error !is CancellationException) {
                        appLogger.logEvent(
                            UpdateWatcherIml::class.java.name,
                            UnclassifiedEvent.Error(
                                errorCode = "APP_ERROR",
                                message = "Failed to fetch current version info",
                                cause = Exception(
                                    "Failed to fetch current version info",
                                    result.error
                                )
                            )
                        )
                    }
                }
            }
            .launchIn(GlobalScope + AppDispatchers.default)
    }
}
