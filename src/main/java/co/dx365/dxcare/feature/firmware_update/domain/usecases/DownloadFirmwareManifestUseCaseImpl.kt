/*
 * Schedules a firmware manifest download on each invoke, and cancels that scheduled work through
 * the same scheduler whenever the supplied lifecycle stops.
 */
package co.dx365.dxcare.feature.firmware_update.domain.usecases

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import co.dx365.dxcare.feature.firmware_update.data.ManifestDownloadScheduler

class DownloadFirmwareManifestUseCaseImpl(
    private val downloadScheduler: ManifestDownloadScheduler,
    appLifecycleOwner: LifecycleOwner,
) : DownloadFirmwareManifestUseCase {

    private val appStateListener = object: LifecycleObserver {
        @Suppress("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            cancelAsyncCheck()
        }
    }

    init {
        // Registered once at construction, so every later ON_STOP of this lifecycle calls cancel,
        // even if invoke was never called.
        appLifecycleOwner.lifecycle.addObserver(appStateListener)
    }

    override operator fun invoke() {
        downloadScheduler.schedule()
    }

    private fun cancelAsyncCheck() {
        downloadScheduler.cancel()
    }
}
