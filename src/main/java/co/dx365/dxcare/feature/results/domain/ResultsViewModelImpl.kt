/*
 * Drives the results screen by reducing the actions from actionFlow with scan into a State, which
 * is published through mutableStateFlow. The reducer starts from Loading. Navigation clicks
 * forward to another destination and keep the current state, while loaded results switch the
 * screen between NoResults and ResultsShown. Results come from a separate coroutine that collects
 * getAllResults and sends each distinct list back in as an OnResultsLoaded action through
 * sendAction. A removal confirmation looks the item up in the shown list and passes it to the
 * removal use case in its own coroutine.
 */
package co.dx365.dxcare.feature.results.domain

import androidx.lifecycle.viewModelScope
import co.dx365.database.usecases.measurement.GetMeasurementResultsUseCase
import co.dx365.database.usecases.measurement.RemoveMeasurementResultUseCase
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.igloo.service.Igloo
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.scan

/**
 * Results ViewModel implementation.
 */
internal class ResultsViewModelImpl(
    private val igloo: Igloo,
    private val getResultsUseCase: GetMeasurementResultsUseCase,
    private val removeMeasurementResultUseCase: RemoveMeasurementResultUseCase,
    private val navigation: Navigation,
) : ResultsViewModel() {

    /**
     * Starts as Loading and also seeds the scan below, so the first value scan emits writes this
     * same Loading back before any action arrives.
     */
    override val mutableStateFlow: MutableStateFlow<State> = MutableStateFlow(State.Loading)

    init {
        // This reducer is launched before loadResults, and viewModelScope dispatches immediately
        // on the main thread, so its collection of actionFlow begins before the results query
        // starts.
        viewModelScope.launch {
            // Each action is folded into the previous state, and only OnResultsLoaded produces a
            // new one; every user action returns the state unchanged after its navigation side
            // effect.
            actionFlow
                .scan(mutableStateFlow.value) { state: State, action: Action ->
                    when (action) {
                        is Action.ByUser.OnNewMeasurementClicked -> {
                            // With a connected device the user goes straight to a new measurement;
                            // when igloo.device is null, the devices screen opens in
                            // NEW_MEASUREMENT mode with no measurementInfo.
                            val destination = if (igloo.device != null) {
                                Destination.NewMeasurementScreen()
                            } else {
                                Destination.DevicesScreen(
                                    mode = Destination.DevicesScreen.OperationMode.NEW_MEASUREMENT,
                                    measurementInfo = null,
                                )
                            }
                            navigation.forwardTo(
                                destination = destination,
                                sharedElement = action.sharedElement,
                            )
                            state
                        }
                        Action.ByUser.OnSettingsClicked -> {
                            navigation.forwardTo(Destination.SettingsScreen)
                            state
                        }
                        is Action.ByUser.OnResultClicked -> {
                            // Clicks are only valid on Result items; any other ResultListItem
                            // fails this check with IllegalArgumentException, thrown inside the
                            // reducer.
                            require(action.resultListItem is ResultListItem.Result)
                            val result = action.resultListItem.result
                            when (result) {
                                is MeasurementResult.PendingAssayResult -> {
                                    // A pending assay resumes its measurement, carrying
                                    // result.info, through the same device check as a new
                                    // measurement.
                                    val destination = if (igloo.device != null) {
                                        Destination.NewMeasurementScreen(
                                            measurementInfo = result.info,
                                        )
                                    } else {
                                        Destination.DevicesScreen(
                                            mode = Destination.DevicesScreen.OperationMode.NEW_MEASUREMENT,
                                            measurementInfo = result.info
                                        )
                                    }
                                    navigation.forwardTo(
                                        destination = destination,
                                        sharedElement = action.sharedElement,
                                    )
                                }
                                is MeasurementResult.SingleAssayResult -> {
                                    navigation.forwardTo(
                                        destination = Destination.ResultScreen(result),
                                        sharedElement = action.sharedElement,
                                    )
                                }
                                is MeasurementResult.MultipleAssayResult -> {
                                    navigation.forwardTo(
                                        destination = Destination.MultiAssayScreen(result),
                                        sharedElement = action.sharedElement,
                                    )
                                }
                            }
                            state
                        }
                        Action.ByUser.OnExportClicked -> {
                            navigation.forwardTo(Destination.ExportScreen)
                            state
                        }
                        is Action.OnResultsLoaded -> {
                            // An empty list gives NoResults; any non-empty list is converted with
                            // toResultListItems and replaces the whole previous list.
                            if (action.results.isEmpty()) {
                                State.NoResults
                            } else {
                                State.ResultsShown(action.results.toResultListItems())
                            }
                        }
                        is Action.ByUser.OnResultRemovalConfirmed -> {
                            // Removal by position needs a shown list; position indexes
                            // state.results, so it must be in range and point at a Result item, or
                            // the lookup or the cast throws.
                            require(state is State.ResultsShown)
                            val resultListItem = state.results[action.position] as
                                    ResultListItem.Result
                            // The removal runs in its own coroutine, so the reducer returns the
                            // unchanged state without waiting, and the state is not edited here.
                            removeResult(resultListItem.result)
                            state
                        }
                    }
                }
                .collect { mutableStateFlow.value = it }
        }
        loadResults()
    }

    private fun loadResults() {
        viewModelScope.launch {
            // distinctUntilChanged drops a list equal to the previous one, so an identical
            // emission sends no new OnResultsLoaded and does not rebuild the items.
            getResultsUseCase.getAllResults()
                .distinctUntilChanged()
                .collect { sendAction(Action.OnResultsLoaded(it)) }
        }
    }

    private fun removeResult(result: MeasurementResult) {
        // Launched in viewModelScope, so a removal still in progress is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            removeMeasurementResultUseCase.removeResult(result)
        }
    }
}
