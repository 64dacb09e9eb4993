/*
 * Shows an HTML preview of exported results in a WebView and forwards back and export taps to a
 * PeriodViewModel. Koin builds the view model with the serializable "DESTINATION_KEY" argument, so
 * the fragment needs that argument. onViewCreated sets up the views before subscribing to the view
 * model. Both flows are collected in the view lifecycle scope, so collection stops when the view
 * is destroyed.
 */
package co.dx365.dxcare.feature.export.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import co.dx365.core.uikit.dialogs.AppDialogs
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.export.databinding.PreviewFragmentBinding
import co.dx365.dxcare.feature.export.domain.PeriodViewModel
import co.dx365.dxcare.feature.export.domain.PeriodViewModel.Action
import co.dx365.dxcare.feature.results.R
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class PreviewFragment : BaseFragment<PreviewFragmentBinding>() {

    override val screenTag: String = ModuleName.EXPORT_RESULT_FRAGMENT_PREVIEW.tag

    /**
     * Resolved lazily on first access; requireArguments throws if the fragment has no arguments.
     */
    private val viewModel: PeriodViewModel by viewModel { parametersOf(requireArguments().getSerializable("DESTINATION_KEY")) }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) = PreviewFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeToViewModel()
    }

    private fun initViews() {
        with(requireBinding) {
            toolbar.setUp(
                getString(R.string.export_preview_title),
                { viewModel.sendAction(Action.ByUser.OnBackClicked) },
                null
            )

            webView.apply {
                settings.javaScriptEnabled = true
                // Lets the WebView load file URIs, such as a local htmlUri.
                settings.allowFileAccess = true
                settings.builtInZoomControls = true
                // Setting any WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                webViewClient = object : WebViewClient() {}
            }

            exportButton.setOnClickListener { viewModel.sendAction(Action.ByUser.OnExportClicked) }
        }
    }

    private fun subscribeToViewModel() {
        viewModel.stateFlow.onEach {
            // Each state emission reloads the page, even when the URI is unchanged.
            requireBinding.webView.loadUrl(it.exportFiles.htmlUri.toString())
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.signalFlow.onEach {
            // The signal's value is ignored, so every signal shows the same generic error dialog.
            AppDialogs.showGenericError(requireContext())
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
