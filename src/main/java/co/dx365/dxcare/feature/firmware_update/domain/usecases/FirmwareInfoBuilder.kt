/*
 * Turns a fetched manifest and its target version into the new-firmware description offered for
 * download, including where to download it from.
 */
package co.dx365.dxcare.feature.firmware_update.domain.usecases

import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo
import co.dx365.dxcare.feature.firmware_update.data.Manifest

/** null if manifest.size == null */
internal object FirmwareInfoBuilder : (Manifest, String, String) -> NewFirmwareInfo? {

    override fun invoke(manifest: Manifest, newVersion: String, hardwareRevision: String): NewFirmwareInfo? {
        val releaseNotes =
            LocalizedString.build {
                // A manifest without release notes simply adds no entries.
                manifest.releaseNotes?.forEach { (key, value) ->
                    put(key, value)
                }
            }

        val size = manifest.size ?: return null

        return NewFirmwareInfo(
            version = newVersion,
            sizeBytes = size,
            releaseNotes = releaseNotes,
            downloadUrl = firmwareUrl(manifest),
        )
    }

    /**
     * When the dxcare.firmware.url system property is set, it replaces the default base, and the
     * manifest's relative url is appended after a slash.
     */
    private fun firmwareUrl(manifest: Manifest) =
        (System.getProperty("dxcare.firmware.url") ?: "https://updates.example/apps/update/device-firmware") + "/${manifest.url}"
}
