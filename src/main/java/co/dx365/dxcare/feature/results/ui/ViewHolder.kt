/*
 * Holds the two kinds of rows in the results list: a test result row and a date header row.
 * Because the class is sealed, code such as the swipe callback can tell the two apart with a type
 * check. ResultViewHolder.bind fills the name, value, unit, patient and time text and the
 * interpretation color, and sets a click that passes the item and a shared element to the caller.
 * DateViewHolder.bind shows the date, adding the year only when it is not the current year.
 */
package co.dx365.dxcare.feature.results.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.dx365.dxcare.core.domain.measurement.ResultDataUi
import co.dx365.dxcare.feature.results.R
import co.dx365.dxcare.feature.results.databinding.ItemDateBinding
import co.dx365.dxcare.feature.results.databinding.ItemResultBinding
import co.dx365.dxcare.feature.results.domain.ResultListItem
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcore.ui.ext.measurement.showInterpretationColor
import co.dx365.dxcore.ui.transitions.setOnClickListenerWithTransition
import co.dx365.dxcore.utils.exhaustive
import co.dx365.dxcore.utils.formatDate
import java.time.LocalDate
import java.util.Locale

sealed class ViewHolder(root: ViewGroup) : RecyclerView.ViewHolder(root) {

    class ResultViewHolder(
        val binding: ItemResultBinding,
    ) : ViewHolder(binding.root) {

        fun bind(
            item: ResultListItem.Result,
            onResultClicked: (item: ResultListItem, sharedElement: SharedElement) -> Unit
        ) = with(binding) {
            testName.text = item.testName

            bindTestResult(binding, item)

            patientAndTimestamp.text = binding.root.resources.getString(
                R.string.patient_timestamp_format,
                item.patientId,
                formatDate(item.dateTime, "MMM d, HH:mm")
            )

            interpretationIndicator.showInterpretationColor(item.interpretationColor)

            // The transition name uses the adapter position at bind time, so each visible row gets
            // its own name for the shared element.
            itemView.setOnClickListenerWithTransition(
                transitionName = "transition:$adapterPosition"
            ) {
                onResultClicked(item, it)
            }
        }

        private fun bindTestResult(binding: ItemResultBinding, result: ResultListItem.Result) {
            // Only Quantitative results show a unit; every other kind sets the unit to empty, so a
            // recycled row never keeps a unit from the item it showed before.
            when (val resultData = result.resultData) {
                is ResultDataUi.Quantitative -> {
                    binding.concentration.text = resultData.concentration
                    // If the unit or its value is null, the label is cleared instead of left
                    // unchanged.
                    binding.concentrationUnit.text = resultData.concentrationUnit?.unit?.value ?: ""
                }
                is ResultDataUi.Qualitative -> {
                    // The interpretation text is shown with its first letter upper-cased by the
                    // device's default locale rules.
                    binding.concentration.text = resultData.interpretation.value.capitalize(Locale.getDefault())
                    binding.concentrationUnit.text = ""
                }
                is ResultDataUi.MultiAssay -> {
                    binding.concentration.text = resultData.value
                    binding.concentrationUnit.text = ""
                }
                is ResultDataUi.PendingAssay -> {
                    binding.concentration.text = resultData.value
                    binding.concentrationUnit.text = ""
                }
            }.exhaustive
        }
    }

    class DateViewHolder(val binding: ItemDateBinding) : ViewHolder(binding.root) {

        fun bind(item: ResultListItem.Date) = with(binding) {
            // Dates in the current year show day and short month only; earlier or later years also
            // show the four-digit year.
            val dateFormat = if (LocalDate.now().year == item.dateTime.year) {
                "d MMM"
            } else {
                "d MMM yyyy"
            }
            dateTextView.text = formatDate(item.dateTime, dateFormat)
        }

    }

}
