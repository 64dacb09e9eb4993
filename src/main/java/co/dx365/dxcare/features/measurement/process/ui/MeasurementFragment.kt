/*
 * Runs the measurement progress screen: user input goes to the view model as actions, and the view
 * model's state and one-off signals come back here to drive the UI. onViewCreated calls initViews,
 * which wires the toolbar, export button and system back into sendAction, and then starts the
 * collectors that render title and test state. When the test state asks for metadata, the QR
 * scanner opens, and a successful scan goes back to the view model as QRCodeScanned. All
 * collectors and the back callback are bound to the view lifecycle.
 */
package co.dx365.dxcare.features.measurement.process.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import co.dx365.core.uikit.dialogs.AppDialogs
import co.dx365.core.uikit.ext.RightSideButton
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.features.measurement.R
import co.dx365.dxcare.features.measurement.databinding.MeasurementFragmentBinding
import co.dx365.dxcare.features.measurement.process.domain.Action
import co.dx365.dxcare.features.measurement.process.domain.IglooTestState
import co.dx365.dxcare.features.measurement.process.domain.MeasurementViewModel
import co.dx365.dxcare.features.measurement.process.domain.Signal
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.ui.transitions.setOnClickListenerWithTransition
import io.github.g00fy2.quickie.QRResult
import io.github.g00fy2.quickie.ScanCustomCode
import io.github.g00fy2.quickie.config.ScannerConfig
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MeasurementFragment : BaseFragment<MeasurementFragmentBinding>() {

    override val screenTag = ModuleName.MEASUREMENT_PROGRESS_FRAGMENT.tag
    /**
     * The view model is created lazily on first access and receives the serializable
     * "DESTINATION_KEY" argument through Koin; requireArguments throws if the fragment was added
     * without arguments.
     */
    internal val viewModel: MeasurementViewModel by viewModel { parametersOf(requireArguments().getSerializable("DESTINATION_KEY")) }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): MeasurementFragmentBinding {
        return MeasurementFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Registered in a property initializer so registration happens at construction, before the
     * fragment reaches CREATED, which the Activity Result API requires.
     */
    var scanCustomQRCode: ActivityResultLauncher<ScannerConfig> = registerForActivityResult(ScanCustomCode(), ::handleByteCodeResult)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        subscribeToViewModel()
    }

    private fun initViews() {
        requireBinding.toolbar.setUp(
            title = getString(R.string.title_measurement_preparing),
            onBackClick = { viewModel.sendAction(Action.ByUser.OnBackClicked) },
            rightSideButton = RightSideButton.Close(
                clickListener = { viewModel.sendAction(Action.ByUser.OnExitClicked) }
            )
        )

        // The shared element from the transition is stored on the action before it is sent, so the
        // view model can use it for the export navigation.
        requireBinding.exportButton.setOnClickListenerWithTransition("measurement:export") { sharedElement ->
            viewModel.sendAction(Action.ByUser.OnExportClicked.also { it.sharedElement = sharedElement })
        }

        // Bound to viewLifecycleOwner, so the callback is removed with the view, and system back
        // goes to the view model instead of the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.sendAction(Action.ByUser.OnAndroidBackClicked)
        }
    }

    /**
     * Maps every QRResult to text, but that text only feeds the error toast; on success, the raw
     * value is sent as QRCodeScanned.
     */
    private fun handleByteCodeResult(result: QRResult) {
        val rawValue = when (result) {
            is QRResult.QRSuccess -> result.content.rawValue
            QRResult.QRUserCanceled -> "User canceled"
            QRResult.QRMissingPermission -> "Missing permission"
            is QRResult.QRError -> "ERROR: ${result.exception.javaClass.simpleName}: ${result.exception.localizedMessage}"
        }
        if (result is QRResult.QRSuccess) {
            Log.i(screenTag, "Content of QR-Code is: ${result.content}")
            viewModel.sendAction(Action.ByUser.QRCodeScanned(result.content.rawValue))
        } else {
            Toast.makeText(this.activity, "Some error with QR-Code scan occurred: $rawValue", Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun subscribeToViewModel() {
        // Each collector maps one slice of state and drops repeats with distinctUntilChanged, so a
        // change elsewhere in the state does not re-render this part.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow
                .map { it.titleState }
                .distinctUntilChanged()
                .collect {
                    requireBinding.toolbar.render(it)
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow
                .map { it.iglooTestState }
                .distinctUntilChanged()
                .collect {
                    // The screen is kept awake only during incubation and released on result or
                    // error. Because repeats are dropped, the scanner opens again only after the
                    // state has changed to a different value and back. A wrong code shows a dialog
                    // whose button reports the cartridge as inserted again.
                    when (it) {
                        is IglooTestState.IglooIncubatingTest -> requireBinding.root.keepScreenOn =
                            true
                        is IglooTestState.IglooTestResult -> {
                            requireBinding.exportButton.visibility = View.VISIBLE
                            requireBinding.root.keepScreenOn = false
                        }
                        is IglooTestState.IglooTestError -> requireBinding.root.keepScreenOn =
                            false
                        is IglooTestState.IglooUploadMetadata -> scanCustomQRCode.launch(ScannerConfig.build { setOverlayStringRes(R.string.qr_scan) })
                        is IglooTestState.IglooWrongCodeScanned -> {
                            AppDialogs.showGenericError(
                                requireContext(),
                                false,
                                onButtonClick = { viewModel.sendAction(Action.OnCartridgeInserted) },
                                requiredTestID = it.requiredID.toString()
                            )
                        }
                        else -> Unit
                    }
                    // Runs after the when for every distinct state, including those that fall to
                    // else.
                    requireBinding.measurementIndicator.state = it
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Signals are one-off events, separate from state; ShowExitConfirmation is the only
            // one handled here.
            viewModel.signalFlow.collect {
                when (it) {
                    Signal.ShowExitConfirmation -> showExitConfirmation()
                }
            }
        }
    }

    /**
     * The positive button (cancel) only dismisses the dialog, and only the negative button sends
     * OnExitConfirmed to abort the measurement.
     */
    internal fun showExitConfirmation() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.abort_measurement_confirmation)
            .setPositiveButton(R.string.cancel) { _, _ -> }
            .setNegativeButton(R.string.abort_measurement) { _, _ -> viewModel.sendAction(Action.ByUser.OnExitConfirmed) }
            .create()
            .show()
    }
}
