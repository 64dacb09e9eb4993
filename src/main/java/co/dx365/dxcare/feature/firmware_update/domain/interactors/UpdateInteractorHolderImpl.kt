/*
 * Keeps at most one update interactor cached and ties its life to the active device reported by
 * Igloo. A coroutine started in init watches activeDeviceFlow: on a disconnect it aborts an
 * interactor that is mid-transfer, and on a device with a different address it aborts and drops
 * the cached one. getInteractor returns the cached interactor or builds one for the current device
 * through the injected factory.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

import co.dx365.dxcare.core.domain.firmware.CurrentFirmwareInfo
import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo
import co.dx365.dxcore.utils.AppDispatchers
import co.dx365.dxcore.utils.exhaustive
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.service.Igloo
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

@OptIn(DelicateCoroutinesApi::class)
class UpdateInteractorHolderImpl(
    private val buildInteractor: (
        firmwareInfo: NewFirmwareInfo,
        currentFirmware: CurrentFirmwareInfo,
        device: IglooDevice.Active
    ) -> UpdateInteractor,
    private val igloo: Igloo
) : UpdateInteractorHolder {
    /**
     * Written by the collector on the default dispatcher and read by getInteractor callers on
     * other threads, so writes must be visible across threads.
     */
    @Volatile
    private var reference: UpdateInteractor? = null

    init {
        // GlobalScope is never cancelled, so this watch runs for the life of the process,
        // independent of any screen.
        igloo.activeDeviceFlow
            .onEach { newDevice ->
                if (newDevice == null) {
                    val interactor = reference

                    if (interactor != null) {
                        // A disconnect aborts only transfers in progress; Idle and ReadyToApply
                        // interactors are left as they are and stay cached.
                        when (interactor.stateFlow.value) {
                            is UpdateState.StartingDownloading,
                            is UpdateState.Downloading,
                            is UpdateState.Uploading -> {
                                interactor.abort()
                            }

                            is UpdateState.Idle, is UpdateState.ReadyToApply -> {
                                // do nothing
                            }
                        }.exhaustive
                    }
                }
            }
            .filterNotNull()
            .onEach { newDevice ->
                if (reference?.iglooDevice?.address != newDevice.address) {
                    // Example: cached interactor built for address A, new device B, so A is
                    // aborted and cleared and the next getInteractor builds for B. With nothing
                    // cached the abort does nothing.
                    reference?.abort()
                    reference = null
                }
            }
            .launchIn(GlobalScope + AppDispatchers.default)
    }

    override fun getInteractor(
        firmwareInfo: NewFirmwareInfo,
        currentFirmware: CurrentFirmwareInfo
    ): UpdateInteractor? {
        // Returns null when Igloo has no current device; otherwise a cached interactor is returned
        // even if firmwareInfo or currentFirmware differ from the ones it was built with.
        return igloo.device?.let { device ->
            reference
                ?: buildInteractor(
                    firmwareInfo,
                    currentFirmware,
                    device
                ).also { reference = it }
        }
    }
}
