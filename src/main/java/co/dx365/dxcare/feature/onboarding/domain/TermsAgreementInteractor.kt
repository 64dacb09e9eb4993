/*
 * Contract for reading and persisting whether the user accepted the terms.
 */
package co.dx365.dxcare.feature.onboarding.domain

interface TermsAgreementInteractor {

    fun hasUserAgreed(): Boolean

    fun saveUserAgreed()
}
