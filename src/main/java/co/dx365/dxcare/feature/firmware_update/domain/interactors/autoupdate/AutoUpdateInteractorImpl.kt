/*
 * Watches the active device stream and decides, for each newly connected device, whether to run a
 * firmware update without user action. A fresh AutoUpdate is built per device and published
 * through the autoUpdate field, which is cleared again on disconnect. Result-returning steps are
 * chained in order: initial state check, waiting for the F4 manifest, reading versions, finding a
 * newer firmware, getting an update interactor from the holder, and checking the device's update
 * status. Because transformLatest is used, a new device emission cancels any work still running
 * for the previous one.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate

import co.dx365.dxcare.core.domain.firmware.CurrentFirmwareInfo
import co.dx365.dxcare.feature.firmware_update.data.ManifestStore
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateInteractor
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateInteractorHolder
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateState
import co.dx365.dxcare.feature.firmware_update.domain.usecases.GetNewFirmwareInfoUseCase
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.AppDispatchers
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.exhaustive
import co.dx365.dxcore.utils.onSuccess
import co.dx365.dxcore.utils.flatMap
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.data.models.commands.enums.ResponseUpdateStatus
import co.dx365.igloo.service.Igloo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

/**
 * autoUpdateBuilder defaults to the AutoUpdateImpl constructor and is called once per connected
 * device.
 */
class AutoUpdateInteractorImpl(
    private val igloo: Igloo,
    private val manifestStore: ManifestStore,
    private val getNewFirmwareInfo: GetNewFirmwareInfoUseCase,
    private val updateInteractorHolder: UpdateInteractorHolder,
    private val autoUpdateBuilder: (IglooDevice.Active) -> AutoUpdate = ::AutoUpdateImpl,
) : AutoUpdateInteractor, AutoUpdater {
    @Volatile
    override var autoUpdate: AutoUpdate? = null

    /**
     * Launches in GlobalScope and keeps no Job, so this class never cancels the collector and each
     * call to start adds another independent one.
     */
    override fun start() {
        igloo.activeDeviceFlow
            .onEach { active ->
                if (active == null) {
                    appLogger.logEvent(TAG, UnclassifiedEvent.Info("Device disconnected, clearing auto update instance"))
                    // Cleared here because filterNotNull below drops the null, and transformLatest
                    // would otherwise leave the previous device's AutoUpdate in place.
                    autoUpdate = null
                }
            }
            .filterNotNull()
            .transformLatest<IglooDevice.Active, Unit> { active ->
                appLogger.logEvent(TAG, UnclassifiedEvent.Info("New device connected with name ${active.deviceName}"))
                // Published before fetchInitialState, so the instance stays visible even when the
                // auto update is then skipped.
                val autoUpdate = autoUpdateBuilder(active).also { this@AutoUpdateInteractorImpl.autoUpdate = it }

                autoUpdate.fetchInitialState()
                    .onSuccess { shouldStart ->
                        if (!shouldStart) {
                            // Leaves the whole block for this device; nothing is emitted and no
                            // later step runs.
                            return@transformLatest
                        }
                        // Versions are read only once the F4 manifest has arrived
                        manifestStore.awaitManifestF4()
                    }
                    .flatMap { active.settings.getVersions() }
                    .flatMap {
                        // A null result means no newer firmware exists, and processing for this
                        // device stops.
                        val newVersion = getNewFirmwareInfo(it) ?: run {
                            appLogger.logEvent(TAG, UnclassifiedEvent.Info("Auto update is postponed as there is no new version"))
                            return@transformLatest
                        }
                        val currentFirmware = CurrentFirmwareInfo(it.getFirmwareVersionShort())
                        // getInteractor may return null, which the next step treats as the device
                        // being unavailable.
                        return@flatMap Success(updateInteractorHolder.getInteractor(newVersion, currentFirmware))
                    }
                    .onSuccess { interactor ->
                        if (interactor == null) {
                            appLogger.logEvent(TAG, UnclassifiedEvent.Info("Device is not available, no auto-update for now"))
                            return@transformLatest
                        }

                        // If getUpdateStatus fails, onSuccess skips the block and no update is
                        // attempted.
                        active.api.getUpdateStatus().onSuccess { updateStatus ->
                            when (updateStatus.status) {
                                // Idle, success and fail all allow a new attempt, while any other
                                // status skips this device.
                                ResponseUpdateStatus.UPDATE_STATUS_IDLE,
                                ResponseUpdateStatus.UPDATE_STATUS_SUCCESS,
                                ResponseUpdateStatus.UPDATE_STATUS_FAIL -> {
                                    tryAutoUpdate(interactor)
                                }

                                else -> {
                                    appLogger.logEvent(TAG, UnclassifiedEvent.Info("Device's update status is $updateStatus, no auto-update for now"))
                                    return@transformLatest
                                }
                            }.exhaustive
                        }
                    }
            }
            .launchIn(GlobalScope + AppDispatchers.default)
    }

    /**
     * Starts an upload only when the interactor is Idle, so an update already running or finished
     * is left untouched, then asks for the result to be applied.
     */
    private suspend fun tryAutoUpdate(updateInteractor: UpdateInteractor) {
        val value = updateInteractor.stateFlow.value
        if (value != UpdateState.Idle) {
            appLogger.logEvent(TAG, UnclassifiedEvent.Info("Ignoring auto-update as its state is $value"))
            return
        }
        updateInteractor.start(silentErrors = true)
        appLogger.logEvent(TAG, UnclassifiedEvent.Info("Auto-update is started, waiting for fw upload finish..."))
        // Suspends until the upload reaches ReadyToApply; if a new device connects first,
        // transformLatest cancels this wait.
        updateInteractor.stateFlow.firstOrNull { it is UpdateState.ReadyToApply }
        appLogger.logEvent(TAG, UnclassifiedEvent.Info("Requesting auto-update..."))
        updateInteractor.apply(now = false)
    }

    companion object {
        private const val TAG = "AutoUpdate"
    }
}
