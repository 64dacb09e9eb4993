/*
 * Declares a contract for reading, writing and observing a device's on/off auto update setting,
 * with its last known value cached.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate

import co.dx365.dxcore.utils.Outcome
import kotlinx.coroutines.flow.Flow

interface AutoUpdate {
    val lastState: Boolean?

    val stateChanges: Flow<Boolean>

    suspend fun setState(isEnabled: Boolean): Outcome<Unit>

    suspend fun fetchInitialState(): Outcome<Boolean>
}
