/*
 * Koin bindings for onboarding. The interactor and the terms use case are factories, so each
 * injection builds a new instance. The view model is scoped to its owner and gets its three
 * constructor arguments resolved from the graph.
 */
package co.dx365.dxcare.feature.onboarding

import co.dx365.dxcare.feature.onboarding.domain.GetTermsAgreementUseCase
import co.dx365.dxcare.feature.onboarding.domain.OnboardingViewModel
import co.dx365.dxcare.feature.onboarding.domain.OnboardingViewModelImpl
import co.dx365.dxcare.feature.onboarding.domain.TermsAgreementInteractor
import co.dx365.dxcare.feature.onboarding.domain.TermsAgreementInteractorImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val koinOnboarding = module {
    factory<TermsAgreementInteractor> { TermsAgreementInteractorImpl(get()) }
    factory { GetTermsAgreementUseCase() }
    viewModel<OnboardingViewModel> { OnboardingViewModelImpl(get(), get(), get()) }
}
