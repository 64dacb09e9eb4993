package co.dx365.dxcare.feature.firmware_update.data

import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.wrapInOutcome
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import kotlinx.coroutines.sync.Mutex

/**
 * Downloader for OTA firmware manifest files.
 */
class ManifestDownloader(
    private val httpClient: HttpClient,
    private val downloadMutex: Mutex = Mutex()
) {
    /**
     * Downloads a firmware manifest.
     *
     * @param hwVersion Hardware version identifier (e.g., "s3", "f4")
     * @return Outcome with [Manifest] or the error
     */
    suspend fun downloadFirmwareManifest(hwVersion: String): Outcome<Manifest> =
        wrapInOutcome {
            // The hardware version is placed unescaped in the path, so the value passed in must be
            // a plain path segment. Any error, including a failed decode into Manifest, is
            // returned as a Failure rather than thrown.
            val host = System.getProperty("dxcare.manifest.url") ?: "https://updates.vendor.example/apps/update/device-firmware"
            httpClient.get<Manifest>("$host/$hwVersion/manifest.json")
        }
}
