/*
 * Shows a multi-assay result. The toolbar takes the view model's title, and the rows go into a
 * list adapter whose clicks call onResultClicked. The export button calls onExportClicked with a
 * shared element tagged measurement:export. The state is read once when the view is created, not
 * observed.
 */
package co.dx365.dxcare.features.measurement.multiAssayResult.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.features.measurement.databinding.MultiassayMeasurementFragmentBinding
import co.dx365.dxcare.features.measurement.multiAssayResult.domain.MultiAssayViewModel
import co.dx365.dxcare.features.measurement.multiAssayResult.domain.State
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.ui.transitions.setOnClickListenerWithTransition
import co.dx365.dxcore.utils.formatDate
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MultiAssayResultFragment : BaseFragment<MultiassayMeasurementFragmentBinding>() {

    override val screenTag: String = ModuleName.MEASUREMENT_MULTIASSAY_RESULT_FRAGMENT.tag

    /**
     * Resolved lazily. The Serializable under DESTINATION_KEY is the only Koin parameter, and
     * requireArguments throws if the fragment has no arguments.
     */
    private val viewModel: MultiAssayViewModel by viewModel {
        parametersOf(requireArguments().getSerializable("DESTINATION_KEY"))
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = MultiassayMeasurementFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireBinding) {
            // With MultiAssayViewModelImpl, this title is the patient id.
            toolbar.setUp(viewModel.title, { viewModel.onBackClicked() }, null)
            // The click creates a SharedElement tagged measurement:export and hands it to the view
            // model, which passes it to navigation together with the export destination.
            exportButton.setOnClickListenerWithTransition("measurement:export") {
                viewModel.onExportClicked(it)
            }
            // Row clicks go straight to the view model, which turns the clicked row's id back into
            // an assay index.
            val adapter = MultiAssayAdapter(viewModel::onResultClicked)
            resultsList.adapter = adapter
            // The state is read once here, not collected, so a later change would not reach the
            // view. Loading leaves the header and the list empty.
            when (val state = viewModel.state) {
                State.Loading -> Unit
                is State.ResultsShown -> {
                    measurementAssay.text = state.testName
                    // The pattern shows the abbreviated month, the unpadded day, then hours in
                    // 24-hour form and minutes.
                    measurementTime.text = formatDate(state.timeDate, "MMM d, HH:mm")
                    adapter.submitList(state.results)
                }
            }
        }
    }
}
