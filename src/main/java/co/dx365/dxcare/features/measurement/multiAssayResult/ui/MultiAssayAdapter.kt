/*
 * Lists assay results in a RecyclerView, diffing each submitted list and passing row clicks with a
 * shared element to the caller. getItemViewType maps each item's class to a HolderType ordinal,
 * onCreateViewHolder turns that ordinal back into an inflated binding, and onBindViewHolder casts
 * the holder to match.
 */
package co.dx365.dxcare.features.measurement.multiAssayResult.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.dx365.dxcare.features.measurement.databinding.ItemMultiassayMeasurementBinding
import co.dx365.dxcare.features.measurement.multiAssayResult.domain.AssayListItem
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcore.ui.adapter.createDiffUtil
import co.dx365.dxcore.utils.exhaustive

internal class MultiAssayAdapter(private val onResultClicked: (AssayListItem, SharedElement) -> Unit) :
    ListAdapter<AssayListItem, ViewHolder>(createDiffUtil()) {

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): ViewHolder =
        when (HolderType.values()[viewType]) {
            HolderType.RESULT -> ItemMultiassayMeasurementBinding.inflate(
                LayoutInflater.from(container.context),
                container,
                false
            ).let { ViewHolder.MultiAssayViewHolder(it) }
        }

    override fun getItemViewType(position: Int) =
        when (getItem(position)) {
            is AssayListItem.Result -> HolderType.RESULT.ordinal
        }.exhaustive

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The cast holds because this item's class chose the view type that created the holder.
        when (val item = getItem(position)) {
            is AssayListItem.Result -> (viewHolder as ViewHolder.MultiAssayViewHolder)
                .bind(item, onResultClicked)
        }.exhaustive
    }
}
