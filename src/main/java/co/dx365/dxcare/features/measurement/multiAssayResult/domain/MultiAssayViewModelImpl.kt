/*
 * Builds the multi-assay screen once, at construction, from the MultipleAssayResult it receives:
 * the title is the patient id, and each assay becomes one row. Clicking a row wraps that single
 * assay in a SingleAssayResult and opens the result screen. Export passes the whole measurement
 * on.
 */
package co.dx365.dxcare.features.measurement.multiAssayResult.domain

import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.core.domain.measurement.ext.asResultDataUi
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcare.navigation.api.transition.SharedElement

class MultiAssayViewModelImpl(
    private val assayResult: MeasurementResult.MultipleAssayResult,
    private val navigation: Navigation,
) : MultiAssayViewModel() {

    override val title: String = assayResult.info.patientId

    /**
     * An item's id is the index of its assay in the measurement.
     */
    override val state: State = State.ResultsShown(
        timeDate = assayResult.date,
        testName = assayResult.testName,
        results = assayResult.assayResults.mapIndexed { index, result ->
            AssayListItem.Result(
                id = index.toString(),
                testName = result.loincAssay.assayName.value,
                resultData = result.asResultDataUi(),
                interpretationColor = result.color,
            )
        }
    )

    override fun onBackClicked() {
        navigation.goBack()
    }

    override fun onResultClicked(item: AssayListItem, sharedElement: SharedElement) {
        // item.id is the row's list index as text, so the id "2" selects assayResults[2], and an
        // id that is not a valid index throws. The other fields are copied from the measurement,
        // so the single result keeps its date, time zone, patient info and lot.
        val single = with(assayResult) {
            MeasurementResult.SingleAssayResult(
                assayResults[item.id.toInt()], testName, date, timeZone, info, lot, manufacturerRef, expired
            )
        }
        navigation.forwardTo(Destination.ResultScreen(single), sharedElement)
    }

    /**
     * Export gets the full multi-assay result, not one assay.
     */
    override fun onExportClicked(sharedElement: SharedElement) {
        navigation.forwardTo(Destination.ExportPdfScreen(assayResult), sharedElement)
    }
}
