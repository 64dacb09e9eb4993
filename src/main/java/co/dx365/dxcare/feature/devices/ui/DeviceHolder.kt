/*
 * Binds one DisplayedDevice into a list row, showing battery icon and level, device name and a
 * look that depends on its connection state. A click hands the item and a shared element to the
 * listener for a transition.
 */
package co.dx365.dxcare.feature.devices.ui

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import co.dx365.core.uikit.ext.setBatteryIcon
import co.dx365.dxcare.feature.devices.data.ConnectionStateType
import co.dx365.dxcare.feature.devices.data.DisplayedDevice
import co.dx365.dxcare.features.devices.R
import co.dx365.dxcare.features.devices.databinding.ItemDeviceBinding
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcore.ui.transitions.setOnClickListenerWithTransition

class DeviceHolder(
    private val binding: ItemDeviceBinding,
    private val listener: (DisplayedDevice, SharedElement) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: DisplayedDevice) {
        binding.batteryImageView.setBatteryIcon(item.batteryIcon)
        binding.batteryLevelTextView.text = item.batteryLevel
        binding.deviceNameTextView.text = item.deviceName

        // The transition name uses adapterPosition at bind time, so rows at different positions
        // get different names. A row that moves keeps its old name until it is bound again.
        itemView.setOnClickListenerWithTransition("device:$adapterPosition") {
            listener(item, it)
        }

        renderDeviceState(item.stateType)
    }

    private fun renderDeviceState(state: ConnectionStateType) {
        // Maps each state to (progress bar visible, indicator visible, name color). CONNECTING
        // shows only the progress bar, CONNECTED shows only the indicator with white text, and
        // DISCONNECTED shows neither.
        val (connectingState, isVisibleImageIndicator, colorId) = when (state) {
            ConnectionStateType.CONNECTING -> Triple(true, false, R.color.title)
            ConnectionStateType.CONNECTED -> Triple(false, true, R.color.white)
            ConnectionStateType.DISCONNECTED -> Triple(false, false, R.color.title)
        }
        binding.progressBar.isVisible = connectingState
        binding.indicatorImageView.isVisible = isVisibleImageIndicator
        // Passing a null theme resolves the color resource without theme attributes.
        binding.deviceNameTextView.setTextColor(binding.root.resources.getColor(colorId, null))
    }

}
