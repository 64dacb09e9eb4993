/*
 * The contract for the multi-assay screen: the title and state are fixed values read once, and
 * clicks carry a SharedElement for the screen transition.
 */
package co.dx365.dxcare.features.measurement.multiAssayResult.domain

import androidx.lifecycle.ViewModel
import co.dx365.dxcare.navigation.api.transition.SharedElement

/**
 * The results of a multi-assay measurement; each assay opens as a single result.
 */
abstract class MultiAssayViewModel : ViewModel() {
    abstract val title: String
    abstract val state: State

    abstract fun onBackClicked()
    abstract fun onResultClicked(item: AssayListItem, sharedElement: SharedElement)
    abstract fun onExportClicked(sharedElement: SharedElement)
}
