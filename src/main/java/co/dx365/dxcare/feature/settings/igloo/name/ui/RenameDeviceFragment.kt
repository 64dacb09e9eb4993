/*
 * Shows a single text field for renaming a device and passes the user's save and back actions to
 * RenameDeviceViewModel, which is created with the serializable argument stored under
 * "DESTINATION_KEY". Input is filtered as it is typed: any change that fails isValidName is rolled
 * back to the last accepted text. The screen renders stateFlow by writing the state's name into
 * the field and, while Saving, disabling both the OK button and the field. Each error signal opens
 * a generic error dialog. Both flows are collected in the view lifecycle scope, so collection ends
 * when the view is destroyed.
 */
package co.dx365.dxcare.feature.settings.igloo.name.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import co.dx365.core.uikit.dialogs.AppDialogs
import co.dx365.core.uikit.ext.RightSideButton
import co.dx365.core.uikit.ext.setOkButtonEnabled
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.settings.igloo.R
import co.dx365.dxcare.feature.settings.igloo.databinding.RenameDeviceFragmentBinding
import co.dx365.dxcare.feature.settings.igloo.name.domain.RenameDeviceViewModel
import co.dx365.dxcare.feature.settings.igloo.name.domain.isValidName
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.utils.exhaustive
import co.dx365.dxcore.utils.hideSoftKeyboard
import co.dx365.dxcore.utils.showSoftKeyboard
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class RenameDeviceFragment : BaseFragment<RenameDeviceFragmentBinding>() {

    override val screenTag: String = ModuleName.RENAME_DEVICE_FRAGMENT.tag

    private val viewModel: RenameDeviceViewModel by viewModel {
        // requireArguments throws if the fragment has no arguments; the argument is read lazily,
        // on first access to viewModel.
        parametersOf(requireArguments().getSerializable("DESTINATION_KEY"))
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RenameDeviceFragmentBinding {
        return RenameDeviceFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        subscribeToViewModel()
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard whenever the screen stops, so it does not stay open over the next
        // screen.
        requireBinding.root.hideSoftKeyboard()
    }

    private fun initViews() {
        with(requireBinding) {
            toolbar.setUp(
                title = getString(R.string.edit_name_screen_title),
                onBackClick = { viewModel.sendAction(RenameDeviceViewModel.Action.ByUser.OnBackClicked) },
                rightSideButton = RightSideButton.Ok(
                    clickListener = {
                        viewModel.sendAction(
                            RenameDeviceViewModel.Action.ByUser.OnSaveClicked(
                                name = nameEditText.text?.toString().orEmpty()
                            )
                        )
                    }
                ),
            )

            // Last text that passed isValidName. It starts as null, so an invalid first change
            // resets the field through setText(null), which leaves it empty.
            var previousCharSequence: String? = null

            nameEditText.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // Do nothing
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (s.isValidName()) {
                            previousCharSequence = s.toString()
                        } else {
                            // Rolls back the rejected edit. setText calls this watcher again with
                            // the restored text, so the restored value also goes through the same
                            // check.
                            nameEditText.setText(previousCharSequence)
                            // setText moves the cursor to the start, so it is placed back at the
                            // end of the restored text.
                            nameEditText.setSelection(nameEditText.text.toString().length)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Do nothing
                    }
                }
            )

            // The keyboard's Done key saves exactly like the toolbar OK button. Returning true
            // consumes the action, and any other action is left to the default handling.
            nameEditText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    viewModel.sendAction(
                        RenameDeviceViewModel.Action.ByUser.OnSaveClicked(
                            name = nameEditText.text?.toString().orEmpty()
                        )
                    )
                    true
                } else {
                    false
                }
            }

            // Deferred until the view has been laid out, so focus and the keyboard can take
            // effect. The nullable binding covers a view destroyed before the post runs.
            root.post {
                binding?.nameEditText?.run {
                    requestFocus()
                    showSoftKeyboard()
                }
            }
        }
    }

    private fun subscribeToViewModel() {
        viewModel.stateFlow.onEach { state ->
            with(requireBinding) {
                // Runs for every emission, so any text typed since is replaced by the state's
                // name, which also passes through the text watcher.
                nameEditText.setText(state.name)

                when (state) {
                    is RenameDeviceViewModel.State.Idle -> {
                        toolbar.setOkButtonEnabled(value = true)
                        nameEditText.isEnabled = true
                    }
                    is RenameDeviceViewModel.State.Saving -> {
                        toolbar.setOkButtonEnabled(value = false)
                        nameEditText.isEnabled = false
                        // While saving, the field is disabled, so the keyboard is closed as well.
                        nameEditText.hideSoftKeyboard()
                    }
                }
            }
        }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Signals are one-off events. Currently ShowGenericError is the only one, and it opens a
        // dialog in the current context.
        viewModel.signalFlow.onEach { signal ->
            when (signal) {
                // exhaustive forces every Signal type to be handled here at compile time.
                RenameDeviceViewModel.Signal.ShowGenericError -> AppDialogs.showGenericError(requireContext())
            }.exhaustive
        }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
