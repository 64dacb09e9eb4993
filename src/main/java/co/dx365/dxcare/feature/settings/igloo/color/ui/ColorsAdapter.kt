/*
 * Adapts the list of color entries to rows in a RecyclerView. It inflates one item layout per row
 * and gives every holder the same click callback. New lists are diffed through createDiffUtil.
 */
package co.dx365.dxcare.feature.settings.igloo.color.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColor
import co.dx365.dxcare.feature.settings.igloo.databinding.ItemIndicationColorBinding
import co.dx365.dxcore.ui.adapter.createDiffUtil

class ColorsAdapter(
    private val onColorClicked: (IndicationColor) -> Unit
) : ListAdapter<IndicationColor, ColorHolder>(createDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemIndicationColorBinding.inflate(inflater, parent, false)
        return ColorHolder(binding, onColorClicked)
    }

    override fun onBindViewHolder(holder: ColorHolder, position: Int) {
        // The holder chooses its look and clickability from the item's state, so rebinding after a
        // state change is enough to update the row.
        holder.bind(getItem(position))
    }

}
