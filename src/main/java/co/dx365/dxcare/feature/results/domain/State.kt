package co.dx365.dxcare.feature.results.domain

import co.dx365.dxcare.core.data.measurement.MeasurementInfo

/**
 * State of results screen.
 */
sealed class State {

    /**
     * Results screen is loading.
     */
    object Loading : State()

    /**
     * There are no results.
     */
    object NoResults : State()

    /**
     * Waiting for confirmation to start timer for assay in particular measurement.
     *
     * @property measurementInfo Pending measurement info.
     */
    data class TimerConfirmation(val measurementInfo: MeasurementInfo) : State()

    /**
     * Results are shown.
     *
     * @property results List of result list items.
     */
    data class ResultsShown(val results: List<ResultListItem>) : State()
}
