/*
 * Shows a mixed list of result rows and date rows in a RecyclerView. Each item's subclass picks a
 * view type, the matching holder is inflated for that type, and binding casts the holder back to
 * the same kind. Taps on result rows go to the click callback along with a shared element.
 */
package co.dx365.dxcare.feature.results.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import co.dx365.dxcare.feature.results.databinding.ItemDateBinding
import co.dx365.dxcare.feature.results.databinding.ItemResultBinding
import co.dx365.dxcare.feature.results.domain.ResultListItem
import co.dx365.dxcare.feature.results.domain.ResultListItem.Date
import co.dx365.dxcare.feature.results.domain.ResultListItem.Result
import co.dx365.dxcare.feature.results.ui.ViewHolder.DateViewHolder
import co.dx365.dxcare.feature.results.ui.ViewHolder.ResultViewHolder
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcore.ui.adapter.createDiffUtil
import co.dx365.dxcore.utils.exhaustive

private const val MEASUREMENT_TIME_PATTERN = "MMM d, HH:mm"
private const val DATE_PATTERN_CURRENT_YEAR = "d MMM"
private const val DATE_PATTERN_PREVIOUS_YEARS = "d MMM yyyy"

// View types are the ordinals of this enum
private enum class HolderType {
  /**
   * RESULT is 0 and DATE is 1; adding an entry needs a branch in each `when` below.
   */
  RESULT, DATE
}

class ResultsAdapter(
  private val onResultClicked: (ResultListItem, SharedElement) -> Unit
) : ListAdapter<ResultListItem, ViewHolder>(createDiffUtil()) {

  /**
   * The view type always comes from getItemViewType, so indexing values() with it is in range; for
   * example, 1 gives a date holder.
   */
  override fun onCreateViewHolder(
    container: ViewGroup,
    viewType: Int
  ): ViewHolder = when (HolderType.values()[viewType]) {
    HolderType.RESULT -> ViewHolder.ResultViewHolder(
      ItemResultBinding.inflate(LayoutInflater.from(container.context), container, false)
    )
    HolderType.DATE -> ViewHolder.DateViewHolder(
      ItemDateBinding.inflate(LayoutInflater.from(container.context), container, false)
    )
  }

  /**
   * A Date item maps to DATE, whose ordinal is 1.
   */
  override fun getItemViewType(position: Int) = when (getItem(position)) {
    is Result -> HolderType.RESULT
    is Date -> HolderType.DATE
  }.ordinal.exhaustive

  override fun onBindViewHolder(
    viewHolder: ViewHolder,
    position: Int
  ) {
    // The casts hold only because getItemViewType chose the holder kind for this same item.
    when (val item = getItem(position)) {
      is Result -> (viewHolder as ResultViewHolder).bind(
        item,
        onResultClicked
      )
      is Date -> (viewHolder as DateViewHolder).bind(
        item
      )
    }.exhaustive
  }
}
