/*
 * Renders UiParameters rows in a ListAdapter whose diffing comes from createDiffUtil. Each row
 * shows its key. The value text is shown for firmware and hardware revision items and hidden for
 * DeviceId. The chevron is visible, and a row click handler is set, only when the item's
 * isRightButtonShown is true.
 */
package co.dx365.dxcare.feature.settings.igloo.about.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.dx365.dxcare.feature.settings.igloo.about.domain.UiParameters
import co.dx365.dxcare.feature.settings.igloo.databinding.ItemIglooParameterBinding
import co.dx365.dxcore.ui.adapter.createDiffUtil
import co.dx365.dxcore.utils.exhaustive

class ParametersAdapter(
    private val onParameterClicked: (item: UiParameters) -> Unit,
) : ListAdapter<UiParameters, ParametersAdapter.ParameterViewHolder>(createDiffUtil()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = ParameterViewHolder(
        ItemIglooParameterBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )

    override fun onBindViewHolder(
        holder: ParameterViewHolder,
        position: Int
    ) {
        // getItem reads from the list most recently submitted through submitList.
        holder.bind(getItem(position))
    }

    inner class ParameterViewHolder(val binding: ItemIglooParameterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: UiParameters) {
            binding.keyTextView.setText(item.key)
            // The exhaustive call makes this when an expression that must cover every UiParameters
            // subtype, so adding a subtype breaks compilation here until it is handled.
            when (item) {
                UiParameters.DeviceId -> binding.valueTextView.run { isVisible = false }
                is UiParameters.FirmwareVersion -> binding.valueTextView.run {
                    isVisible = true
                    text = item.value
                }

                is UiParameters.HardwareRevision -> binding.valueTextView.run {
                    isVisible = true
                    text = item.value
                }
            }.exhaustive

            // The chevron's visibility follows isRightButtonShown, so a row shows the chevron
            // whenever it is clickable.
            binding.nextImageView.also {
                it.isVisible = item.isRightButtonShown
                if (item.isRightButtonShown) {
                    itemView.setOnClickListener { onParameterClicked(item) }
                }
            }
        }
    }
}
