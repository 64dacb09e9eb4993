/*
 * Chooses the screen navigation starts on: the results screen once the user has agreed to the
 * terms, otherwise onboarding.
 */
package co.dx365.dxcare.navigation.impl.domain

import co.dx365.dxcare.feature.onboarding.domain.TermsAgreementInteractor
import co.dx365.dxcare.navigation.api.Destination

class GetStartDestinationUseCase(
    private val termsAgreement: TermsAgreementInteractor,
) {

    operator fun invoke(): Destination {
        return if (termsAgreement.hasUserAgreed()) {
            Destination.ResultsScreen
        } else {
            Destination.OnboardingScreen
        }
    }
}
