package co.dx365.dxcare.feature.devices.ui.util

import kotlinx.coroutines.flow.StateFlow

/**
 * state for location services
 */
interface LocationServicesState {
    /**
     * current state of location services
     */
    val state: StateFlow<Boolean>

    /**
     * call to detach from observing further changes
     */
    fun cancel()
}
