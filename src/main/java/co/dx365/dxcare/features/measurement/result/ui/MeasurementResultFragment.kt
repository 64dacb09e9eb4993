/*
 * Shows one measurement result. The fragment inflates its binding, then fills the toolbar, the
 * export button and the indicator from a view model. Koin creates that view model with the
 * serializable read from the fragment arguments. The view model handles back and export clicks by
 * navigating.
 */
package co.dx365.dxcare.features.measurement.result.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.features.measurement.databinding.MeasurementFragmentBinding
import co.dx365.dxcare.features.measurement.result.domain.MeasurementResultViewModel
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.ui.transitions.setOnClickListenerWithTransition
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MeasurementResultFragment : BaseFragment<MeasurementFragmentBinding>() {

    override val screenTag: String = ModuleName.MEASUREMENT_RESULT_FRAGMENT.tag

    /**
     * The value stored under DESTINATION_KEY becomes the Koin parameter. requireArguments throws
     * if the fragment has no arguments. The delegate is lazy, so this runs on first access in
     * initViews.
     */
    private val viewModel: MeasurementResultViewModel by viewModel<MeasurementResultViewModel> {
        parametersOf(
            requireArguments().getSerializable("DESTINATION_KEY")
        )
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): MeasurementFragmentBinding =
        MeasurementFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        requireBinding.run {
            toolbar.setUp(
                viewModel.title, { viewModel.onBackClicked() }, null
            )

            exportButton.visibility = View.VISIBLE
            // The click gives the view model a shared element built with this tag. The view model
            // then forwards it to navigation.
            exportButton.setOnClickListenerWithTransition("measurement:export") {
                viewModel.onExportClicked(it)
            }

            measurementIndicator.state = viewModel.iglooTestState
        }
    }
}
