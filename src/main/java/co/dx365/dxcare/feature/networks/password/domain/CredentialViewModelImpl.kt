/*
 * Runs the password-entry screen for one network. User actions are folded into Credential.State,
 * and each folded state is published through mutableStateFlow. Back and save each send a
 * CredentialResult through credentialTubeSender and then navigate back. The password to be saved
 * is tracked in a local variable beside the state.
 */
package co.dx365.dxcare.feature.networks.password.domain

import androidx.lifecycle.viewModelScope
import co.dx365.dxcare.feature.networks.domain.CredentialResult
import co.dx365.dxcare.feature.networks.domain.CredentialTubeSender
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcore.utils.exhaustive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

class CredentialViewModelImpl(
    private val navigation: Navigation,
    private val credentialTubeSender: CredentialTubeSender,
    private val ssid: String,
    private val oldPassword: String
) : CredentialViewModel() {

    /**
     * This is assigned in init before the action loop starts, so the scan's seed reads the initial
     * state.
     */
    override val mutableStateFlow: MutableStateFlow<Credential.State>

    init {
        mutableStateFlow = MutableStateFlow(getInitialState())
        viewModelScope.launch {
            // Holds the latest typed password. It starts as oldPassword, so saving without any
            // edit sends the old value with ssid.
            var password = oldPassword
            actionFlow
                .scan(mutableStateFlow.value) { state, action ->
                    when (action) {
                        // The result is sent before goBack. The state then falls through unchanged
                        // to the end of the lambda.
                        Credential.Action.ByUser.OnBackClicked -> {
                            credentialTubeSender.sendResult(CredentialResult.Canceled)
                            navigation.goBack()
                        }

                        is Credential.Action.ByUser.OnPasswordUpdated -> {
                            // Editing clears showError. If oldPassword is non-blank, the error
                            // shows until the first edit.
                            password = action.password
                            return@scan state.copy(
                                password = action.password,
                                showError = false
                            )
                        }

                        Credential.Action.ByUser.OnSavePassword -> {
                            credentialTubeSender.sendResult(
                                CredentialResult.Success(ssid, password)
                            )
                            navigation.goBack()
                        }
                    }.exhaustive

                    // Only the back and save branches reach this line, so they emit the current
                    // state as is.
                    state
                }
                .collect { mutableStateFlow.value = it }
        }
    }

    /**
     * Lấy trạng thái của Credential lần đầu tiên
     * @return [Credential.State]
     */
    private fun getInitialState(): Credential.State {
        // showError starts true when oldPassword has non-whitespace characters, and false when it
        // is empty or blank.
        return Credential.State(
            ssid = ssid,
            password = oldPassword,
            showError = oldPassword.isNotBlank()
        )
    }
}
