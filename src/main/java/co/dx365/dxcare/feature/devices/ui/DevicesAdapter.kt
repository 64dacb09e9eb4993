/*
 * Shows DisplayedDevice items in a RecyclerView. ListAdapter diffs each submitted list with
 * createDiffUtil and rebinds only the rows that changed. Every DeviceHolder shares the single
 * onDeviceClicked callback.
 */
package co.dx365.dxcare.feature.devices.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.dx365.dxcare.feature.devices.data.DisplayedDevice
import co.dx365.dxcare.features.devices.databinding.ItemDeviceBinding
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcore.ui.adapter.createDiffUtil

class DevicesAdapter(
    private val onDeviceClicked: (DisplayedDevice, SharedElement) -> Unit
) : ListAdapter<DisplayedDevice, DeviceHolder>(createDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
        // Passing false lets RecyclerView attach the view itself, while the parent still supplies
        // the layout params.
        val binding = ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceHolder(binding, onDeviceClicked)
    }

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
