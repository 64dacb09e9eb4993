/*
 * Sets up a row in the new-assay test list. The row shows the test name centred. A click hands the
 * row's item and a shared-element transition to a callback passed in by the caller.
 */
package co.dx365.dxcare.features.measurement.newTestList.ui

import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.dx365.dxcare.features.measurement.databinding.ItemNewListAssayMeasurementBinding
import co.dx365.dxcare.features.measurement.newTestList.domain.NewListAssaysListItem
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcore.ui.transitions.setOnClickListenerWithTransition

internal sealed class ViewHolder(root: ViewGroup) : RecyclerView.ViewHolder(root) {

    class NewListAssaysViewHolder(val binding: ItemNewListAssayMeasurementBinding) : ViewHolder(binding.root) {
        fun bind(item: NewListAssaysListItem.NewAssay, onResultClicked: (NewListAssaysListItem, SharedElement) -> Unit) {
            binding.testName.text = item.testName
            binding.testName.gravity = Gravity.CENTER
            // The transition name comes from adapterPosition at bind time, so position 3 gives
            // "transition:3". The lambda holds the item from this bind call.
            itemView.setOnClickListenerWithTransition("transition:${adapterPosition}") { transition ->
                onResultClicked.invoke(item, transition)
            }
        }
    }
}
