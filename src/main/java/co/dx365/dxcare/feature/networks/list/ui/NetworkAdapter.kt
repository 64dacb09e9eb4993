/*
 * Shows UiNetwork rows in a RecyclerView and works out what changed with the shared diff callback
 * each time a new list is submitted. It passes the tap callback to every holder it creates.
 */
package co.dx365.dxcare.feature.networks.list.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import co.dx365.dxcare.feature.networks.list.domain.UiNetwork
import co.dx365.dxcare.features.networks.databinding.ItemNetworkBinding
import co.dx365.dxcore.ui.adapter.createDiffUtil

class NetworkAdapter(
    private val onInfoClicked: (UiNetwork) -> Unit
) : ListAdapter<UiNetwork, DeviceHolder>(
    createDiffUtil()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder =
        DeviceHolder(
            ItemNetworkBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onInfoClicked
        )

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        // getItem reads from the list that was last submitted to the adapter.
        holder.bind(getItem(position))
    }

}
