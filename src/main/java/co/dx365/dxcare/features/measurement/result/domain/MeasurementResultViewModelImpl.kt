/*
 * Drives the result screen from one single-assay result. The title and the indicator state are
 * derived from that result on first read and then kept. Clicks are passed on as navigation calls.
 */
package co.dx365.dxcare.features.measurement.result.domain

import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.features.measurement.process.domain.mapToTestResultState
import co.dx365.dxcare.features.measurement.process.domain.IglooTestState
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcare.navigation.api.transition.SharedElement

class MeasurementResultViewModelImpl(
    private val assayResult: MeasurementResult.SingleAssayResult,
    private val navigation: Navigation
) : MeasurementResultViewModel() {
    override val title: String by lazy { assayResult.info.patientId }

    /**
     * The assay's inner result is mapped with the whole assay passed along as extra input. Because
     * the property is lazy, this mapping runs only once.
     */
    override val iglooTestState: IglooTestState by lazy {
        assayResult.assayResult.mapToTestResultState(
            assayResult
        )
    }

    override fun onBackClicked() {
        navigation.goBack()
    }

    override fun onExportClicked(sharedElement: SharedElement) {
        // The export screen is given the same assay, and the shared element is passed with it.
        navigation.forwardTo(Destination.ExportPdfScreen(assayResult), sharedElement)
    }

}
