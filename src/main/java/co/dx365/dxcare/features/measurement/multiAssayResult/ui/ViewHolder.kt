/*
 * Binds one assay result row in a RecyclerView. It shows the test name, a value and unit chosen by
 * the result's ResultDataUi subtype, and an interpretation color indicator. The adapter must call
 * bind for each item shown. That call sets the row's texts and re-registers the click listener,
 * which hands the item and a SharedElement to the caller's callback.
 */
package co.dx365.dxcare.features.measurement.multiAssayResult.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.dx365.dxcare.core.domain.measurement.ResultDataUi
import co.dx365.dxcare.features.measurement.databinding.ItemMultiassayMeasurementBinding
import co.dx365.dxcare.features.measurement.multiAssayResult.domain.AssayListItem
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcore.ui.ext.measurement.showInterpretationColor
import co.dx365.dxcore.ui.transitions.setOnClickListenerWithTransition
import co.dx365.dxcore.utils.exhaustive
import java.util.Locale

internal sealed class ViewHolder(root: ViewGroup) : RecyclerView.ViewHolder(root) {

    class MultiAssayViewHolder(
        val binding: ItemMultiassayMeasurementBinding,
    ) : ViewHolder(binding.root) {
        fun bind(
            item: AssayListItem.Result,
            onResultClicked: (AssayListItem, SharedElement) -> Unit,
        ) {
            binding.testName.text = item.testName
            bindTestResult(binding, item)
            binding.interpretationIndicator.showInterpretationColor(item.interpretationColor)

            // The transition name is built from adapterPosition at bind time, so the fourth row
            // gets "transition:3". Because the listener is set again on each bind, a recycled view
            // takes the name of its new position.
            itemView.setOnClickListenerWithTransition("transition:${adapterPosition}") {
                onResultClicked(item, it)
            }
        }

        /**
         * The result of the when is read through exhaustive, which forces every ResultDataUi
         * subtype to be listed here.
         */
        @Suppress("UNUSED_VARIABLE") // ensures when stays exhaustive
        private fun bindTestResult(binding: ItemMultiassayMeasurementBinding, result: AssayListItem.Result) {
            // The concentration views are cleared first, so a recycled row showing MultiAssay or
            // PendingAssay does not keep whatever text its previous item set.
            binding.concentration.text = ""
            binding.concentrationUnit.text = ""
            // The MultiAssay and PendingAssay branches set nothing, so those rows keep the empty
            // texts written just above.
            when (val resultData = result.resultData) {

                is ResultDataUi.MultiAssay -> {
                }

                is ResultDataUi.Qualitative -> {
                    // capitalize upper-cases only the first character using the default locale, so
                    // "positive" becomes "Positive".
                    binding.concentration.text = resultData.interpretation.value.capitalize(Locale.getDefault())
                    binding.concentrationUnit.text = ""
                }

                is ResultDataUi.Quantitative -> {
                    binding.concentration.text = resultData.concentration
                    // Falls back to an empty string when concentrationUnit or its unit is null, so
                    // the view never shows "null".
                    binding.concentrationUnit.text = resultData.concentrationUnit?.unit?.value ?: ""
                }

                is ResultDataUi.PendingAssay -> {
                }
            }.exhaustive
        }
    }
}
