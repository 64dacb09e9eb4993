/*
 * Decides whether a device needs a firmware update. It picks the manifest that matches the first
 * character of the device's hardware revision, then compares that manifest's version with the
 * running software version. Update info is built only when the manifest is newer. Each missing
 * piece (an empty revision, an unknown revision, or an absent manifest or version) yields null,
 * and only an unknown revision is logged.
 */
package co.dx365.dxcare.feature.firmware_update.domain.usecases

import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo
import co.dx365.dxcare.feature.firmware_update.data.Manifest
import co.dx365.dxcare.feature.firmware_update.data.ManifestStore
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.igloo.data.models.commands.VersionModel

internal class GetNewFirmwareInfoUseCaseImpl(
    private val manifestStore: ManifestStore,
    private val firmwareInfoBuilder: (Manifest, String, String) -> NewFirmwareInfo? = FirmwareInfoBuilder,
) : GetNewFirmwareInfoUseCase {

    override operator fun invoke(currentVersion: VersionModel): NewFirmwareInfo? {
        val currentSoftwareVersion = currentVersion.softwareVersion

        val firmwareHardwareRevision = currentVersion.hardwareRevision.firstOrNull() ?: return null

        // Revision 'c' or 'C' maps to manifestS3 and 'a' or 'A' to manifestF4. If the store holds
        // no manifest for that revision, the call returns null without logging.
        val manifest = when (firmwareHardwareRevision.uppercaseChar()) {
            'C' -> manifestStore.manifestS3
            'A' -> manifestStore.manifestF4
            else -> {
                val errorMessage = "Can't derive firmware URL. " +
                    "Device reported hardware revision ${currentVersion.hardwareRevision} " +
                    "which we are not ready for"

                appLogger.logEvent(
                    tag = GetNewFirmwareInfoUseCaseImpl::class.java.name,
                    event = UnclassifiedEvent.Error(
                        errorCode = "APP_ERROR",
                        message = errorMessage,
                        cause = Exception(errorMessage),
                    ),
                )
                return null
            }
        } ?: return null

        val manifestVersion = manifest.version ?: return null
        val manifestSemanticVersion = manifestVersion.asSoftwareVersion()

        // Equal or older manifest versions yield null, so no update is offered.
        val needsUpdate = manifestSemanticVersion > currentSoftwareVersion

        return if (needsUpdate) {
            firmwareInfoBuilder(manifest, manifestVersion, currentVersion.hardwareRevision)
        } else {
            null
        }
    }
}
