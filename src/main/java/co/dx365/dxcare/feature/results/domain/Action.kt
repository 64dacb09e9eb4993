/*
 * Defines the events the results view model consumes: one event that carries loaded measurement
 * results, and a ByUser group for user interactions.
 */
package co.dx365.dxcare.feature.results.domain

import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.navigation.api.transition.SharedElementAware
import co.dx365.dxcare.navigation.api.transition.sharedElementInstance

sealed class Action {
    data class OnResultsLoaded(val results: List<MeasurementResult>) : Action()

    sealed class ByUser : Action() {
        /**
         * This click and OnResultClicked implement SharedElementAware by delegating to the object
         * returned from sharedElementInstance().
         */
        object OnNewMeasurementClicked : ByUser(), SharedElementAware by sharedElementInstance()

        object OnSettingsClicked : ByUser()

        object OnExportClicked : ByUser()

        data class OnResultClicked(val resultListItem: ResultListItem) : ByUser(), SharedElementAware by sharedElementInstance()

        data class OnResultRemovalConfirmed(val position: Int) : ByUser()
    }
}
