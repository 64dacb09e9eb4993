/*
 * An invokable contract: calling the instance starts the work and returns nothing.
 */
package co.dx365.dxcare.feature.firmware_update.domain.usecases

interface DownloadFirmwareManifestUseCase {
    operator fun invoke()
}
