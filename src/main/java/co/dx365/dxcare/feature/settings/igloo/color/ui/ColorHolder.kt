/*
 * Binds one color entry to an IndicationColorView. The label color tints the view, and the entry's
 * state picks between the selected ring, the progress spinner, or neither. A click listener is
 * attached only for entries in the None state.
 */
package co.dx365.dxcare.feature.settings.igloo.color.ui

import androidx.recyclerview.widget.RecyclerView
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColor
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColorState
import co.dx365.dxcare.feature.settings.igloo.databinding.ItemIndicationColorBinding
import co.dx365.dxcore.utils.exhaustive

class ColorHolder(
    private val binding: ItemIndicationColorBinding,
    private val listener: (IndicationColor) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: IndicationColor) = with(binding.root) {

        // The label color is a string that setColor parses, so it must be in a format
        // Color.parseColor accepts.
        this@with.setColor(item.baseColor.labelColor)
        when (item.state) {
            IndicationColorState.Selected -> {
                isActiveColor = true
                showProgress = false
            }
            IndicationColorState.Applying -> {
                isActiveColor = false
                showProgress = true
            }
            IndicationColorState.None -> {
                isActiveColor = false
                // Only an idle, unselected color becomes clickable, so the selected color and one
                // being applied do not fire the listener from this bind.
                itemView.setOnClickListener { listener.invoke(item) }
                showProgress = false
            }
        }.exhaustive

    }

}
