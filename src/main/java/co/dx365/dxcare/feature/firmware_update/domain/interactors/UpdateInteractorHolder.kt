/*
 * Supplies update interactors; getInteractor may return null, so callers must handle having no
 * interactor at all.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

import co.dx365.dxcare.core.domain.firmware.CurrentFirmwareInfo
import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo

interface UpdateInteractorHolder {
    fun getInteractor(
        firmwareInfo: NewFirmwareInfo,
        currentFirmware: CurrentFirmwareInfo
    ): UpdateInteractor?
}
