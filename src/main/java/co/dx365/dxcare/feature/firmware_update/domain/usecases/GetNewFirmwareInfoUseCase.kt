package co.dx365.dxcare.feature.firmware_update.domain.usecases

import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo
import co.dx365.igloo.data.models.commands.VersionModel

/**
 * Returns null when no update applies, including unknown hardware.
 */
interface GetNewFirmwareInfoUseCase {

    /**
     * @return [NewFirmwareInfo] if there is new firmware, or null
     */
    operator fun invoke(currentVersion: VersionModel): NewFirmwareInfo?
}
