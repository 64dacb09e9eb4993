/*
 * Shows a list of SettingListItem values in a RecyclerView using three row layouts, and reports
 * taps through the onSettingClicked callback. getItemViewType maps each item's subtype to a
 * view-type constant, onCreateViewHolder inflates the binding for that constant, and
 * onBindViewHolder passes the item and callback to the holder's bind. Networks and Color items get
 * their own rows, and every other item uses the base row. List updates go through ListAdapter's
 * diffing, using the callback from createDiffUtil.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.ui

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import co.dx365.dxcare.feature.settings.igloo.databinding.ItemSettingIglooBinding
import co.dx365.dxcare.feature.settings.igloo.databinding.ItemSettingIndicationColorBinding
import co.dx365.dxcare.feature.settings.igloo.databinding.ItemSettingNetworkBinding
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SettingListItem
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcore.ui.adapter.createDiffUtil
import co.dx365.dxcore.ui.transitions.setOnClickListenerWithTransition

internal class SettingsAdapter(private val onSettingClicked: (SettingListItem, SharedElement?) -> Unit) :
    ListAdapter<SettingListItem, SettingsAdapter.SettingViewHolder>(createDiffUtil()) {

    /**
     * The private constructor means only the nested holders can extend this class, so
     * onCreateViewHolder always returns one of these three.
     */
    sealed class SettingViewHolder private constructor(binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        abstract fun bind(
            item: SettingListItem,
            onSettingClicked: (SettingListItem, SharedElement?) -> Unit
        )

        internal class BaseSettingViewHolder(private val binding: ItemSettingIglooBinding) :
            SettingViewHolder(binding) {

            companion object {
                /**
                 * The three viewType constants must stay distinct, because onCreateViewHolder uses
                 * them to choose a layout.
                 */
                const val viewType = 1
            }

            override fun bind(
                item: SettingListItem,
                onSettingClicked: (SettingListItem, SharedElement?) -> Unit
            ) {
                binding.menuTitleTextView.setText(item.title)
                // Visibility is set both ways on every bind, because recycled rows keep whatever
                // state the previous item left.
                binding.nextImageView.visibility =
                    if (item.isRightButtonShown) View.VISIBLE else View.GONE
                // The transition name includes the position at bind time, so each row's shared
                // element gets its own name, for example "settings:2". The helper's SharedElement
                // is passed straight to the callback.
                itemView.setOnClickListenerWithTransition("settings:$adapterPosition") {
                    onSettingClicked(item, it)
                }
                // The bulb shows only for a FirmwareUpdate item whose isUpdateAvailable() is true.
                // All other rows hide it explicitly, so a recycled view never keeps a bulb from an
                // earlier item.
                binding.bulbIndicator.visibility = if (item is SettingListItem.FirmwareUpdate) {
                    if (item.isUpdateAvailable()) View.VISIBLE else View.GONE
                } else View.GONE
            }
        }

        internal class NetworkViewHolder(private val binding: ItemSettingNetworkBinding) :
            SettingViewHolder(binding) {

            companion object {
                const val viewType = 2
            }

            override fun bind(
                item: SettingListItem,
                onSettingClicked: (SettingListItem, SharedElement?) -> Unit
            ) {
                // The cast relies on getItemViewType sending only Networks items to view type 2.
                // Any other subtype here would throw ClassCastException.
                val networkItem = item as SettingListItem.Networks
                binding.menuTitleTextView.setText(networkItem.title)
                binding.networkNameTitleTextView.text = networkItem.networkName
                binding.descriptionTitleTextView.setText(networkItem.description)
                binding.nextImageView.visibility =
                    if (networkItem.isRightButtonShown) View.VISIBLE else View.GONE
                itemView.setOnClickListenerWithTransition("settings:$adapterPosition") {
                    onSettingClicked(networkItem, it)
                }
            }
        }

        internal class IndicationColorHolder(private val binding: ItemSettingIndicationColorBinding) :
            SettingViewHolder(binding) {

            companion object {
                const val viewType = 3
            }

            override fun bind(
                item: SettingListItem,
                onSettingClicked: (SettingListItem, SharedElement?) -> Unit
            ) {
                // The cast relies on getItemViewType sending only Color items to view type 3.
                val colorItem = item as SettingListItem.Color
                binding.menuTitleTextView.setText(colorItem.title)
                // Color.parseColor throws IllegalArgumentException if labelColor is not a
                // parseable color string. SRC_IN paints the image's opaque pixels in that color
                // and keeps its shape.
                binding.colorImageView.setColorFilter(
                    Color.parseColor(colorItem.color.baseColor.labelColor),
                    PorterDuff.Mode.SRC_IN
                )
                // This is a plain click listener with no transition, so the callback always
                // receives a null SharedElement for color rows.
                itemView.setOnClickListener {
                    onSettingClicked(colorItem, null)
                }
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
        // The else branch covers FirmwareUpdate and every other subtype, so those items use the
        // base layout.
        return when (getItem(position)) {
            is SettingListItem.Networks -> SettingViewHolder.NetworkViewHolder.viewType
            is SettingListItem.Color -> SettingViewHolder.IndicationColorHolder.viewType
            else -> SettingViewHolder.BaseSettingViewHolder.viewType
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): SettingViewHolder {
        return when (viewType) {
            SettingViewHolder.NetworkViewHolder.viewType -> SettingViewHolder.NetworkViewHolder(
                ItemSettingNetworkBinding.inflate(
                    LayoutInflater.from(
                        container.context
                    ), container, false
                )
            )

            SettingViewHolder.IndicationColorHolder.viewType -> SettingViewHolder.IndicationColorHolder(
                ItemSettingIndicationColorBinding.inflate(
                    LayoutInflater.from(
                        container.context
                    ), container, false
                )
            )

            else -> SettingViewHolder.BaseSettingViewHolder(
                ItemSettingIglooBinding.inflate(
                    LayoutInflater.from(
                        container.context
                    ), container, false
                )
            )
        }
    }

    override fun onBindViewHolder(viewHolder: SettingViewHolder, position: Int) {
        // The callback is handed over on each bind instead of being stored in the holders, so a
        // holder holds no reference to it between binds.
        viewHolder.bind(getItem(position), onSettingClicked)
    }
}
