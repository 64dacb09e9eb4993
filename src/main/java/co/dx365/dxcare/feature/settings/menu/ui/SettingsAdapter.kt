/*
 * Shows setting entries in a RecyclerView, each row with an icon, a title and an optional arrow,
 * and passes taps back to the owner through the onSettingClicked callback. The initial list is
 * submitted once at construction. Any later submissions are compared with the item callback from
 * createDiffUtil.
 */
package co.dx365.dxcare.feature.settings.menu.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.dx365.dxcare.feature.settings.databinding.ItemSettingBinding
import co.dx365.dxcare.feature.settings.menu.domain.SettingListItem
import co.dx365.dxcore.ui.adapter.createDiffUtil

class SettingsAdapter(
    items: List<SettingListItem>,
    private val onSettingClicked: (SettingListItem) -> Unit
) : ListAdapter<SettingListItem, SettingsAdapter.SettingViewHolder>(createDiffUtil()) {

    init {
        // Submitting in init means rows appear as soon as the adapter is attached, without the
        // caller having to call submitList.
        submitList(items)
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): SettingViewHolder {
        // attachToRoot is false because RecyclerView attaches each row view itself.
        val binding = ItemSettingBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        )

        return SettingViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: SettingViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }

    inner class SettingViewHolder(val binding: ItemSettingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SettingListItem) {
            binding.run {
                menuImageView.setImageResource(item.iconId)
                menuTitleTextView.setText(item.titleId)
                // INVISIBLE keeps the arrow's space, so titles line up whether or not the arrow
                // shows.
                nextImageView.visibility = if (item.isRightButtonShown) View.VISIBLE else View.INVISIBLE
            }

            // The listener is set again on every bind, so a recycled holder reports the item it
            // now shows.
            itemView.setOnClickListener {
                onSettingClicked.invoke(item)
            }
        }
    }
}
