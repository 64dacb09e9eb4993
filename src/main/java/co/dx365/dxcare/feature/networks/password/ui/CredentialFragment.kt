/*
 * Runs the password-entry screen for a network: the user's typing is sent to the view model as
 * actions, and the view model's state flow is drawn back into the field, the toolbar OK button and
 * the error label. initViews wires the listeners and toolbar once the view exists, then
 * subscribeToViewModel renders each state. The text watcher and updatePasswordEditTextIfNeed share
 * one watcher instance, which is detached during programmatic writes so that showing state never
 * sends it back as a new edit. The keyboard is opened after the first post and closed on stop.
 */
package co.dx365.dxcare.feature.networks.password.ui

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import co.dx365.core.uikit.ext.RightSideButton
import co.dx365.core.uikit.ext.setOkButtonEnabled
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.networks.password.domain.Credential
import co.dx365.dxcare.feature.networks.password.domain.CredentialViewModel
import co.dx365.dxcare.features.networks.R
import co.dx365.dxcare.features.networks.databinding.FragmentCredentialBinding
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.utils.hideSoftKeyboard
import co.dx365.dxcore.utils.showSoftKeyboard
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CredentialFragment : BaseFragment<FragmentCredentialBinding>() {

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentCredentialBinding {
        return FragmentCredentialBinding.inflate(inflater, container, false)
    }

    /**
     * Built lazily on first access with the serializable stored under "DESTINATION_KEY";
     * requireArguments throws if the fragment was created without an arguments bundle.
     */
    private val viewModel: CredentialViewModel by viewModel { parametersOf(requireArguments().getSerializable("DESTINATION_KEY")) }

    override val screenTag: String = ModuleName.WIFI.tag

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeToViewModel()
    }

    override fun onStop() {
        super.onStop()
        // Closes the keyboard whenever the screen leaves the foreground, so it does not stay open
        // over the next screen.
        requireBinding.root.hideSoftKeyboard()
    }

    private fun initViews() =
        with(requireBinding) {
            // Switches only the text variation: checked shows plain characters, unchecked masks
            // them, while TYPE_CLASS_TEXT is kept in both cases.
            showPasswordCheckBox.setOnCheckedChangeListener { _, isChecked ->
                passwordEditText.inputType =
                    InputType.TYPE_CLASS_TEXT or if (isChecked) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Returning true consumes the Done key after closing the keyboard; any other action
            // returns false and keeps its default handling.
            passwordEditText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    requireBinding.root.hideSoftKeyboard()
                    true
                } else {
                    false
                }
            }
            passwordEditText.addTextChangedListener(passwordWatcher)
            // Deferred to the view's message queue so focus is requested after the layout is
            // attached; if the view is destroyed first, binding is null and the block returns.
            root.post {
                with(binding ?: return@post) {
                    passwordEditText.requestFocus()
                    passwordEditText.showSoftKeyboard()
                }
            }
            // The title is read once from the current state, so a later ssid change is not shown
            // in the toolbar.
            toolbar.setUp(
                title = viewModel.stateFlow.value.ssid,
                onBackClick = { viewModel.sendAction(Credential.Action.ByUser.OnBackClicked) },
                rightSideButton =
                    RightSideButton.Ok {
                        viewModel.sendAction(
                            Credential.Action.ByUser.OnSavePassword,
                        )
                    },
            )
        }

    private fun subscribeToViewModel() {
        // Collected in the view lifecycle scope, so collection is cancelled when the view is
        // destroyed and restarts with each new view.
        viewModel
            .stateFlow
            .onEach { state ->
                with(requireBinding) {
                    // OK is enabled only when the password has a non-whitespace character; for
                    // example, "   " leaves it disabled.
                    toolbar.setOkButtonEnabled(state.password.isNotBlank())
                    passwordLayout.error =
                        if (state.showError) {
                            getString(R.string.incorrect_password)
                        } else {
                            null
                        }
                    // The error text and the error flag both follow showError, so clearing it also
                    // collapses the error space.
                    passwordLayout.isErrorEnabled = state.showError
                    updatePasswordEditTextIfNeed(state.password)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun updatePasswordEditTextIfNeed(password: String) =
        with(requireBinding) {
            // Only writes when the state differs from the field, so echoes of the user's own
            // typing don't reset the cursor. The watcher sends the text as typed, so the echoed
            // state matches the field and the field is left untouched.
            if (password != passwordEditText.text.toString()) {
                // Without detaching, setText would trigger afterTextChanged and send the restored
                // text back as a user edit.
                passwordEditText.removeTextChangedListener(passwordWatcher)
                passwordEditText.setText(password)
                passwordEditText.addTextChangedListener(passwordWatcher)
            }
        }

    private val passwordWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) = Unit

            // Every edit sends the whole current text; a null Editable is sent as an empty string.
            override fun afterTextChanged(s: Editable?) {
                viewModel.sendAction(
                    Credential.Action.ByUser.OnPasswordUpdated(
                        s?.toString() ?: "",
                    ),
                )
            }
        }
}
