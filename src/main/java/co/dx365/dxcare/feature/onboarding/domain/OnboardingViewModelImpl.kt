/*
 * Builds the onboarding screen state from the stored terms texts and turns actions from actionFlow
 * into side effects. The scan in init folds each action into the current state, and every folded
 * state, starting with the initial one, is written back to mutableStateFlow.
 */
package co.dx365.dxcare.feature.onboarding.domain

import androidx.lifecycle.viewModelScope
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcore.utils.exhaustive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

class OnboardingViewModelImpl(
    private val navigation: Navigation,
    private val termsAgreement: TermsAgreementInteractor,
    getTermsAgreement: GetTermsAgreementUseCase,
) : OnboardingViewModel() {

    override val mutableStateFlow = MutableStateFlow(
        State(
            agreements = getTermsAgreement(),
        )
    )

    init {
        viewModelScope.launch {
            actionFlow
                .scan(mutableStateFlow.value) { currentState, action ->
                    currentState.apply {
                        when (action) {
                            Action.OnUserAgreed -> {
                                // The agreement is persisted first, then the screen is popped and
                                // the results screen is opened.
                                termsAgreement.saveUserAgreed()
                                navigation.goBack()
                                navigation.forwardTo(Destination.ResultsScreen)
                            }
                        }.exhaustive
                    }
                }
                .collect {
                    mutableStateFlow.value = it
                }
        }
    }
}
