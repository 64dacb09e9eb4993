/*
 * Drives the export screen by folding user and data actions with scan into a state that is
 * published through mutableStateFlow, while side effects run from inside that fold. Loading a
 * period fetches measurement results, sends them back as OnResultsLoaded and at once starts
 * building export files in the background, keeping only the latest build in exportFilesDeferred. A
 * preview request moves the state to BuildingXLSX and awaits that build in its own coroutine. The
 * outcome comes back as OnCreatingXlsxFinished, which navigates to the preview on success or
 * signals an error on failure, and then restores Results.
 */
package co.dx365.dxcare.feature.export.domain

import androidx.lifecycle.viewModelScope
import co.dx365.database.usecases.measurement.GetMeasurementResultsByPeriodUseCase
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.feature.results.domain.toResultListItems
import co.dx365.dxcare.libs.analytics.data.DxEvent
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcare.libs.analytics.service.DxAnalytic
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.exhaustive
import java.time.LocalDate
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

internal class ExportViewModelImpl(
    private val navigation: Navigation,
    private val getMeasurementResultsByPeriod: GetMeasurementResultsByPeriodUseCase,
    private val createExportFiles: CreateExportFilesUseCase,
    private val dxAnalytic: DxAnalytic,
) : ExportViewModel() {
    /**
     * Holds the most recent file build; createXlsxFile replaces it on every load and
     * proceedOpeningPreview awaits it, so a preview uses the files built for the last loaded
     * period.
     */
    private var exportFilesDeferred: Deferred<Outcome<ExportFiles>>? = null

    /**
     * The screen stays in Loading until the first OnResultsLoaded action has been reduced.
     */
    override val mutableStateFlow = MutableStateFlow<State>(State.Loading)

    init {
        viewModelScope.launch {
            // Each action is reduced against the previous state; branches that only run side
            // effects fall through to the trailing currentState, so the state stays unchanged, and
            // every value scan emits is written back to mutableStateFlow.
            actionFlow.scan(
                initial = mutableStateFlow.value,
                operation = { currentState, action ->
                    when (action) {
                        is Action.ByUser.OnBackClicked -> {
                            navigation.goBack()
                        }

                        is Action.ByUser.OnPeriodClicked -> {
                            // Only NoResults and Results carry a period, so in Loading or
                            // BuildingXLSX the date picker opens with null for both dates.
                            val dateFrom = when (currentState) {
                                is State.NoResults -> currentState.dateFrom
                                is State.Results -> currentState.dateFrom
                                else -> null
                            }
                            val dateTo = when (currentState) {
                                is State.NoResults -> currentState.dateTo
                                is State.Results -> currentState.dateTo
                                else -> null
                            }

                            dxAnalytic.trackEvent(
                                DxEvent.ScreenView(screenTag = ModuleName.EXPORT_RESULT_FRAGMENT_CALENDAR.tag)
                            )

                            dispatchSignal(Signal.OpenDatePicker(dateFrom, dateTo))
                        }

                        is Action.ByUser.OnPeriodUpdated -> {
                            // The load runs asynchronously, so the new results reach the state
                            // later through OnResultsLoaded, not through this branch.
                            loadResults(action.dateFrom, action.dateTo)

                            // A period change while the preview export is pending drops back to
                            // Results so the UI leaves the building state; an export that still
                            // finishes then arrives as OnCreatingXlsxFinished and is ignored.
                            if (currentState is State.BuildingXLSX) {
                                return@scan State.Results(
                                    results = currentState.results,
                                    dateFrom = currentState.dateFrom,
                                    dateTo = currentState.dateTo
                                )
                            } else Unit
                        }

                        is Action.ByUser.OnClearPeriodClicked -> {
                            // Clearing resets the period to a single day, today, which is the same
                            // period the initial load uses.
                            loadResults(
                                dateFrom = LocalDate.now(),
                                dateTo = LocalDate.now()
                            )
                        }

                        is Action.ByUser.OnPreviewClicked -> {
                            // A preview is accepted only while results are shown; in Loading,
                            // NoResults or BuildingXLSX this require throws inside the collecting
                            // coroutine.
                            require(currentState is State.Results)

                            // Awaiting the build happens in a separate coroutine, so scan returns
                            // BuildingXLSX at once and keeps handling further actions.
                            proceedOpeningPreview(action.sharedElement)
                            return@scan State.BuildingXLSX(
                                results = currentState.results,
                                dateFrom = currentState.dateFrom,
                                dateTo = currentState.dateTo
                            )
                        }

                        /**
                         * System and Data-action
                         */
                        is Action.OnResultsLoaded -> {
                            // An empty result list yields NoResults with the same dates; otherwise
                            // the measurements are converted to list items for Results. For
                            // example, a period with zero measurements shows NoResults, while one
                            // with three shows three items.
                            return@scan action.takeIf { it.results.isEmpty() }
                                ?.let {
                                    State.NoResults(
                                        dateFrom = action.dateFrom,
                                        dateTo = action.dateTo
                                    )
                                }
                                ?:
                                State.Results(
                                    results = action.results.toResultListItems(),
                                    dateFrom = action.dateFrom,
                                    dateTo = action.dateTo
                                )
                        }

                        is Action.OnCreatingXlsxFinished -> {
                            // Only a preview request moves to BuildingXLSX, so a finished export
                            // arriving in any other state is outdated and ignored.
                            if (currentState !is State.BuildingXLSX) return@scan currentState

                            // The Success and Failure branches both only produce side effects; the
                            // state change for either case is the Results returned below.
                            when (val exportFilesOutcome = action.exportFilesOutcome) {
                                is Success -> {
                                    navigation.forwardTo(
                                        destination = Destination.ExportPreviewScreen(
                                            comment = exportFilesOutcome.data.comment,
                                            htmlUriString = exportFilesOutcome.data.htmlUri.toString(),
                                            xlsUriString = exportFilesOutcome.data.xlsUri.toString()
                                        ),
                                        sharedElement = action.sharedElement
                                    )
                                }

                                is Failure -> {
                                    // A build that fails with CancellationException is neither
                                    // logged nor shown to the user; any other error is logged and
                                    // raises the generic error signal.
                                    if (exportFilesOutcome.error !is CancellationException) {
                                        appLogger.logEvent(
                                            tag = CoroutineScope::class.java.name,
                                            event = UnclassifiedEvent.Error(
                                                "APP_ERROR",
                                                message = "Error while saving XLSX-file",
                                                cause = Exception(
                                                    "Error while saving XLSX-file",
                                                    exportFilesOutcome.error
                                                )
                                            )
                                        )
                                        dispatchSignal(Signal.ShowGenericError)
                                    }
                                }
                            }

                            // The state returns to Results after both success and failure, so the
                            // user can ask for the preview again.
                            return@scan State.Results(
                                results = currentState.results,
                                dateFrom = currentState.dateFrom,
                                dateTo = currentState.dateTo
                            )
                        }
                    }.exhaustive
                    currentState
                }
            ).collect { mutableStateFlow.value = it }
        }

        // This runs after the collecting coroutine has been launched and starts the first load for
        // today.
        loadResults(
            dateFrom = LocalDate.now(),
            dateTo = LocalDate.now()
        )
    }

    private fun loadResults(
        dateFrom: LocalDate,
        dateTo: LocalDate
    ) {
        // Fetches the results, reports them through the action flow, and then starts the file
        // build from the same list, so the list shown on screen and the exported list match.
        viewModelScope.launch {
            getMeasurementResultsByPeriod.getResultsByPeriod(
                dateFrom = dateFrom,
                dateTo = dateTo
            ).also { results ->
                sendAction(
                    Action.OnResultsLoaded(
                        results = results,
                        dateFrom = dateFrom,
                        dateTo = dateTo
                    )
                )

                // A build starts for every loaded period, even an empty one, so the files may
                // already be ready by the time a preview is requested.
                createXlsxFile(
                    dateFrom = dateFrom,
                    dateTo = dateTo,
                    results = results
                )
            }
        }
    }

    private fun createXlsxFile(
        dateFrom: LocalDate,
        dateTo: LocalDate,
        results: List<MeasurementResult>
    ) {
        // Cancelling an unfinished build keeps a single build in flight; the Deferred is replaced
        // in every case, so later awaits always target the newest one.
        if (exportFilesDeferred?.isActive == true) {
            exportFilesDeferred?.cancel()
        }

        exportFilesDeferred = viewModelScope.async {
            createExportFiles(
                dateFrom = dateFrom,
                dateTo = dateTo,
                results = results
            )
        }
    }

    private fun proceedOpeningPreview(sharedElement: SharedElement?) {
        viewModelScope.launch {
            // Awaits whichever build is current when this coroutine runs, and throws if no build
            // has been started yet.
            val filesOutcome = requireNotNull(exportFilesDeferred).await()

            // The outcome goes back through the action flow instead of navigating here, so the
            // BuildingXLSX check in OnCreatingXlsxFinished can still drop a result that is no
            // longer wanted.
            sendAction(Action.OnCreatingXlsxFinished(exportFilesOutcome = filesOutcome, sharedElement))
        }
    }
}
