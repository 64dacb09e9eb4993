/*
 * Contract for the screen that shows one finished measurement: its title, the indicator's test
 * state, and the back and export click actions.
 */
package co.dx365.dxcare.features.measurement.result.domain

import androidx.lifecycle.ViewModel
import co.dx365.dxcare.features.measurement.process.domain.IglooTestState
import co.dx365.dxcare.navigation.api.transition.SharedElement

abstract class MeasurementResultViewModel : ViewModel() {
    abstract val title: String
    abstract val iglooTestState: IglooTestState

    abstract fun onBackClicked()
    abstract fun onExportClicked(sharedElement: SharedElement)
}
