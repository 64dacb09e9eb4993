/*
 * Wraps an IglooDevice with battery text, an optional battery icon and its connection state for
 * list display.
 */
package co.dx365.dxcare.feature.devices.data

import co.dx365.core.uikit.data.BatteryIcon
import co.dx365.dxcare.core.domain.ListItem
import co.dx365.igloo.data.models.IglooDevice

data class DisplayedDevice(
    val batteryLevel: String,
    val batteryIcon: BatteryIcon?,
    val stateType: ConnectionStateType,
    val iglooDevice: IglooDevice
) : ListItem {
    val deviceName: String get() = iglooDevice.deviceName
    /**
     * The address is the list id, so entries sharing an address share an id.
     */
    override val id get() = iglooDevice.address
}
