/*
 * Shows the firmware update screen, sends each user gesture to FirmwareUpdateViewModel as an
 * Action, and draws two separate parts of its state: the automatic update setting and the firmware
 * update progress. onViewCreated first sets up listeners, then collects stateFlow and signalFlow
 * on the view lifecycle scope, so collection ends when the view is destroyed. One-off signals open
 * either an abort confirmation dialog or a generic error dialog.
 */
package co.dx365.dxcare.feature.firmware_update.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import co.dx365.core.uikit.dialogs.AppDialogs
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.firmware_update.R
import co.dx365.dxcare.feature.firmware_update.databinding.FragmentFirmwareUpdateBinding
import co.dx365.dxcare.feature.firmware_update.domain.Action
import co.dx365.dxcare.feature.firmware_update.domain.FirmwareUpdateState
import co.dx365.dxcare.feature.firmware_update.domain.FirmwareUpdateViewModel
import co.dx365.dxcare.feature.firmware_update.domain.Signal
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateState
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.utils.exhaustive
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FirmwareUpdateFragment : BaseFragment<FragmentFirmwareUpdateBinding>() {

    override val screenTag: String = ModuleName.FIRMWARE_UPDATE_FRAGMENT.tag

    /**
     * Created lazily on first use, which is in initViews. requireArguments throws if the fragment
     * was given no arguments bundle.
     */
    private val viewModel: FirmwareUpdateViewModel by viewModel {
        parametersOf(requireArguments().getSerializable("DESTINATION_KEY"))
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFirmwareUpdateBinding {
        return FragmentFirmwareUpdateBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        subscribeToViewModel()
    }

    private fun initViews() = with(requireBinding) {
        toolbar.setUp(
            getString(R.string.firmware_update_title),
            { viewModel.sendAction(Action.ByUser.OnBackClicked) },
            null
        )

        automaticUpdatesSwitch.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            viewModel.sendAction(Action.ByUser.OnAutoUpdateStateChange(isChecked))
        }

        ctaUpdate.setOnClickListener { viewModel.sendAction(Action.ByUser.OnUpdateClicked) }
        ctaAbort.setOnClickListener { viewModel.sendAction(Action.ByUser.OnAbortClicked) }

        ctaRestartAndInstall.setOnClickListener {
            viewModel.sendAction(Action.ByUser.OnRestartAndApplyClicked)
        }

        // Sets the bar from the current state snapshot before any collection starts. For example,
        // a Downloading state with downloadProgress 40 shows 40, while any state other than
        // Downloading or Uploading shows 0.
        progressIndicator.progress = with(viewModel.stateFlow.value) {
            when (firmwareUpdateState) {
                is FirmwareUpdateState.FirmwareUpdate -> when (val state = firmwareUpdateState.updateState) {
                    is UpdateState.Downloading -> state.downloadProgress
                    is UpdateState.Uploading -> state.uploadProgress
                    else -> 0
                }
                else -> 0
            }
        }

        // Makes links inside the release notes text respond to taps.
        releaseNotes.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun subscribeToViewModel() {
        // distinctUntilChanged means the auto update part is redrawn only when its own value
        // changes, not when firmware progress updates stateFlow.
        viewModel.stateFlow
            .map { it.autoUpdateState }
            .distinctUntilChanged()
            .onEach { requireBinding.render(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.stateFlow
            .map { it.firmwareUpdateState }
            .distinctUntilChanged()
            .onEach {
                // Reads the latest state when the item arrives, not the mapped value. A null
                // autoUpdateState means the device has no auto update option. This flag is not
                // part of the distinct key, so a change to it alone does not redraw the firmware
                // part.
                val deviceHasAutoUpdateOption =
                    viewModel.stateFlow.value.autoUpdateState != null
                requireBinding.render(it, deviceHasAutoUpdateOption)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Signals are not deduplicated, so each signal that arrives while the view exists opens
        // its dialog once.
        viewModel.signalFlow.onEach {
            when (it) {
                Signal.ShowAbortConfirmation -> showAbortConfirmation()

                Signal.OnAutoUpdateStateChangeError -> {
                    AppDialogs.showGenericError(requireContext())
                }
            }.exhaustive
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The positive button is labelled cancel and only closes the dialog. Only the negative abort
     * button sends OnAbortConfirmed.
     */
    private fun showAbortConfirmation() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.firmware_update_abort_confirmation_title)
            .setMessage(R.string.firmware_update_abort_confirmation_message)
            .setPositiveButton(R.string.cancel) { _, _ -> }
            .setNegativeButton(R.string.firmware_update_button_abort) { _, _ ->
                viewModel.sendAction(Action.ByUser.OnAbortConfirmed)
            }
            .create()
            .show()
    }
}
