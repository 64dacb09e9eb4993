/*
 * Reports whether BLE is on, streams its BleStatus as a StateFlow, and offers unregister to stop
 * tracking.
 */
package co.dx365.dxcare.feature.devices.domain

import co.dx365.dxcare.feature.devices.data.BleStatus
import kotlinx.coroutines.flow.StateFlow

interface SystemSettingsInfo {

    val isBleEnabled: Boolean

    val bleState: StateFlow<BleStatus>

    fun unregister()

}
