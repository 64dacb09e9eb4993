/*
 * Contract for one firmware update run: callers drive it through start, abort and apply, watch its
 * progress through stateFlow, and read the firmware and device it targets.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo
import co.dx365.igloo.data.models.IglooDevice
import kotlinx.coroutines.flow.StateFlow

interface UpdateInteractor {
    fun start(silentErrors: Boolean)

    fun abort()

    fun apply(now: Boolean)

    val stateFlow: StateFlow<UpdateState>

    val firmwareInfo: NewFirmwareInfo

    val iglooDevice: IglooDevice?
}
