/*
 * Shows one assay entry per supplied measurement info and handles user actions by folding them
 * over the current screen state. Actions from actionFlow are reduced with scan, starting from the
 * state held when the view model is created, and each state it yields is written back into
 * mutableStateFlow. Back actions only navigate. Export first stores a placeholder result for each
 * assay that has none saved, then opens the results screen. Loaded results replace the whole list.
 */
package co.dx365.dxcare.features.measurement.newTestList.domain

import androidx.lifecycle.viewModelScope
import co.dx365.database.usecases.measurement.GetMeasurementResultsByLabTestPatientIdUseCase
import co.dx365.database.usecases.measurement.SaveMeasurementResultsUseCase
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.features.measurement.newTestList.domain.NewListAssaysListItem.NewAssay
import co.dx365.dxcare.features.measurement.newTestList.domain.State.ListShown
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

internal class NewListAssaysViewModelImpl(
    val listMeasurementInfo: List<MeasurementInfo>,
    private val navigation: Navigation,
    private val saveMeasurementResultsUseCase: SaveMeasurementResultsUseCase,
    private val getMeasurementResultsByLabTestPatientIdUseCase: GetMeasurementResultsByLabTestPatientIdUseCase,
) : NewListAssaysViewModel() {

    override val title by lazy {
        "List of assays"
    }

    /**
     * The view model starts in ListShown, never Loading; for example, two infos give two NewAssay
     * items built from testName and patientId.
     */
    override val mutableStateFlow: MutableStateFlow<State> =
        MutableStateFlow(
            ListShown(
                listMeasurementInfo.map { NewAssay(it.testName, it.patientId) }
            )
        )

    init {
        viewModelScope.launch {

            // scan emits its seed first, so the collector rewrites the same value once. Later
            // states come from scan's own accumulator, so a write to mutableStateFlow from
            // elsewhere is not seen by the next action.
            actionFlow.scan(mutableStateFlow.value) { state, action ->
                when (action) {
                    // System back goes to the main screen, while the on-screen back below pops one
                    // step.
                    Action.ByUser.OnAndroidBackClicked -> {
                        navigation.goToMainScreen()
                        state
                    }
                    Action.ByUser.OnBackClicked -> {
                        navigation.goBack()
                        state
                    }
                    is Action.ByUser.OnExportClicked -> {

                        // Store a result for every assay that has none saved yet, then open the results screen.
                        listMeasurementInfo.forEach {
                            // The placeholder is built for every info, even ones that are later
                            // skipped, with no readings, an empty lot, reference 0 and today as
                            // expiry.
                            val result = MeasurementResult.createFrom(
                                it.testName,
                                LocalDateTime.now(),
                                ZoneId.systemDefault(),
                                info = it,
                                results = emptyList(),
                                lot = "",
                                manufacturerRef = 0,
                                expired = LocalDate.now()
                            )

                            // The lookup runs inside the scan lambda, so later actions wait until
                            // every lookup and save has finished.
                            val existingResults =
                                getMeasurementResultsByLabTestPatientIdUseCase.getResultsByLabTestPatientId(
                                    it.labTestRequestId,
                                    it.patientId)
                            if (existingResults.isEmpty()){
                                saveMeasurementResultsUseCase.saveMeasurementResult(
                                    result
                                )
                            }
                        }
                        navigation.forwardTo(Destination.ResultsScreen)
                        state
                    }
                    is Action.ByUser.OnResultClicked -> {
                        state
                    }
                    is Action.OnResultsLoaded -> {
                        ListShown(
                            assays = action.assays
                        )
                    }
                }
            }.collect { newState ->
                mutableStateFlow.value = newState
            }
        }
    }
}
