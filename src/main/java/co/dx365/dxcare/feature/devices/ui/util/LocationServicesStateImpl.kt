/*
 * Publishes the location-on flag as a StateFlow by polling the use case every second. Polling runs
 * in a GlobalScope coroutine on the main thread, starts at construction and stops only when cancel
 * is called.
 */
package co.dx365.dxcare.feature.devices.ui.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * impl for state for location services
 */
class LocationServicesStateImpl(
    private val getLocationServicesUseCase: GetLocationServicesUseCase
) : LocationServicesState {

    /**
     * Read synchronously, so collectors get a value before the first poll.
     */
    private val mutableState = MutableStateFlow(getLocationServicesUseCase.isLocationEnabled())
    override val state: MutableStateFlow<Boolean>
        get() = mutableState

    override fun cancel() {
        job.cancel()
    }

    /**
     * Declared after mutableState, so the state is already set before the coroutine reads it.
     */
    private var job: Job = GlobalScope.launch(Dispatchers.Main) {
        startObserver()
    }

    private suspend fun startObserver() {
        while (true) {
            // StateFlow skips equal values, so collectors are notified only when the flag changes.
            mutableState.emit(getLocationServicesUseCase.isLocationEnabled())
            // location services state is polled periodically
            delay(LOCATION_SERVER_RETRY_TIME_MS)
        }
    }

    companion object {
        private const val LOCATION_SERVER_RETRY_TIME_MS = 1000L
    }
}
