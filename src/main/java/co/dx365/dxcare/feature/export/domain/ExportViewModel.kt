/*
 * Declares the state, action and signal types that an export screen's view model exchanges through
 * BaseSignallingViewModel. States cover loading, an empty or filled result list for an optional
 * date range, and building an XLSX file. Actions carry loaded results, the XLSX outcome and user
 * input. Signals ask the screen to open a date picker or show an error.
 */
package co.dx365.dxcare.feature.export.domain

import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.core.domain.BaseSignallingViewModel
import co.dx365.dxcare.feature.results.domain.ResultListItem
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcare.navigation.api.transition.SharedElementAware
import co.dx365.dxcare.navigation.api.transition.sharedElementInstance
import co.dx365.dxcore.utils.Outcome
import java.time.LocalDate

abstract class ExportViewModel :
    BaseSignallingViewModel<ExportViewModel.State, ExportViewModel.Action, ExportViewModel.Signal>() {

    sealed class State {

        object Loading : State()

        /**
         * A null dateFrom or dateTo means that end of the period is unset.
         */
        data class NoResults(
            val dateFrom: LocalDate?,
            val dateTo: LocalDate?,
        ) : State()

        data class Results(
            val results: List<ResultListItem>,
            val dateFrom: LocalDate?,
            val dateTo: LocalDate?,
        ) : State()

        /**
         * Keeps the list and period so the screen can still show them while the file is built.
         */
        data class BuildingXLSX(
            val results: List<ResultListItem>,
            val dateFrom: LocalDate?,
            val dateTo: LocalDate?,
        ) : State()
    }

    sealed class Action {

        /**
         * Carries raw MeasurementResult values, while the states hold ResultListItem values.
         */
        data class OnResultsLoaded(
            val results: List<MeasurementResult>,
            val dateFrom: LocalDate?,
            val dateTo: LocalDate?,
        ) : Action()

        data class OnCreatingXlsxFinished(
            val exportFilesOutcome: Outcome<ExportFiles>,
            val sharedElement: SharedElement?,
        ) : Action()

        //User actions
        sealed class ByUser : Action() {

            /**
             * Both dates are non-null here, unlike the nullable period in the states.
             */
            data class OnPeriodUpdated(
                val dateFrom: LocalDate,
                val dateTo: LocalDate,
            ) : ByUser()

            object OnClearPeriodClicked : ByUser()

            object OnPeriodClicked : ByUser()

            /**
             * Delegates SharedElementAware to sharedElementInstance().
             */
            object OnPreviewClicked :
                ByUser(),
                SharedElementAware by sharedElementInstance()

            object OnBackClicked : ByUser()
        }
    }

    sealed class Signal {

        /**
         * Passes the current period, where either end may be null.
         */
        data class OpenDatePicker(
            val dateFrom: LocalDate?,
            val dateTo: LocalDate?,
        ) : Signal()

        object ShowGenericError : Signal()
    }
}
