/*
 * Holds the device rows for a list and passes a clicked row, with its position, to onClicked.
 */
package co.dx365.dxcare.feature.devices.domain

import co.dx365.dxcare.feature.devices.data.DisplayedDevice
import co.dx365.dxcare.feature.devices.ui.base.BaseViewModel

class ItemDeviceViewModel : BaseViewModel<DisplayedDevice>() {

    var onClicked: ((DisplayedDevice, Int) -> Unit)? = null

    fun onClicked(position: Int) {
        // If no callback is set, nothing happens.
        onClicked?.invoke(data[position], position)
    }

    override var data: List<DisplayedDevice> = emptyList()
}
