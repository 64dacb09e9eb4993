/*
 * Shows a preview image of the measurement PDF and lets the user export it or go back, sending
 * each tap to ExportPdfViewModel as an Action.ByUi. Koin builds the view model with the
 * serializable "DESTINATION_KEY" argument, so the fragment must be created with that argument.
 * onViewCreated wires the views and subscribes to both flows before sending OnUiShown with the
 * default locale, so states and signals produced in response are collected. State toggles between
 * loading and preview, and the error signal opens a blocking dialog.
 */
package co.dx365.dxcare.feature.export.pdf.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.TransitionManager
import co.dx365.core.uikit.dialogs.AppDialogs
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.export.pdf.R
import co.dx365.dxcare.feature.export.pdf.databinding.FragmentExportPdfBinding
import co.dx365.dxcare.feature.export.pdf.domain.ExportPdfViewModel
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.utils.exhaustive
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Locale

class ExportPdfFragment : BaseFragment<FragmentExportPdfBinding>() {

    override val screenTag: String = ModuleName.EXPORT_RESULT_FRAGMENT.tag

    private val viewModel: ExportPdfViewModel by viewModel {
        // requireArguments() throws IllegalStateException when the fragment was created without an
        // arguments bundle.
        parametersOf(requireArguments().getSerializable("DESTINATION_KEY"))
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentExportPdfBinding {
        return FragmentExportPdfBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeToViewModel()
        viewModel.sendAction(ExportPdfViewModel.Action.ByUi.OnUiShown(Locale.getDefault()))
    }

    private fun initViews() {
        requireBinding.run {
            toolbar.setUp(
                getString(R.string.measurement_export_title),
                { viewModel.sendAction(ExportPdfViewModel.Action.ByUi.OnBackClicked) },
                null
            )

            zoomLayout.setOnClickListener {
                // Tapping toggles the root layout between its start and end states; any state
                // other than start, including mid-transition, returns to start.
                if (root.currentState == root.startState)
                    root.transitionToEnd()
                else
                    root.transitionToStart()
            }

            exportButton.setOnClickListener {
                viewModel.sendAction(ExportPdfViewModel.Action.ByUi.OnExportClicked)
            }
        }
    }

    private fun subscribeToViewModel() {
        // Null states are dropped, so the screen keeps its inflated look until the first real
        // state arrives; collection is bound to the view lifecycle scope and is cancelled when the
        // view is destroyed.
        viewModel.stateFlow
            .filterNotNull()
            .onEach { state ->
                requireBinding.apply {
                    // Fades the visibility changes made just below instead of switching them
                    // abruptly.
                    TransitionManager.beginDelayedTransition(loadingIndicatorContainer, Fade())

                    // The exhaustive call makes the when an expression, so adding a State subtype
                    // without a branch fails to compile.
                    when (state) {
                        ExportPdfViewModel.State.Loading -> {
                            loadingIndicator.visibility = View.VISIBLE
                            exportButton.visibility = View.GONE
                            zoomLayout.visibility = View.GONE
                        }
                        is ExportPdfViewModel.State.Preview -> {
                            loadingIndicator.visibility = View.GONE
                            exportButton.visibility = View.VISIBLE
                            zoomLayout.visibility = View.VISIBLE
                            pdfPreview.setImageBitmap(state.pdfBitmap)
                        }
                    }.exhaustive

                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.signalFlow
            .onEach { signal ->
                when (signal) {
                    ExportPdfViewModel.Signal.ShowGenericError -> {
                        // The dialog cannot be dismissed, so its button is the only exit and
                        // leaves the screen the same way as the toolbar back action.
                        AppDialogs.showGenericError(
                            context = requireContext(),
                            isCancelable = false,
                            onButtonClick = { viewModel.sendAction(ExportPdfViewModel.Action.ByUi.OnBackClicked) }
                        )
                    }
                }.exhaustive
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
