/*
 * Keeps the terms agreement as a boolean flag in key-value storage under one fixed key; nothing
 * here ever resets it to false.
 */
package co.dx365.dxcare.feature.onboarding.domain

import co.dx365.dxcare.libs.storage.KeyValueStorage

class TermsAgreementInteractorImpl(
    private val storage: KeyValueStorage
) : TermsAgreementInteractor {

    override fun hasUserAgreed(): Boolean {
        return storage.getBoolean(HAS_USER_AGREED_TO_TERMS)
    }

    override fun saveUserAgreed() {
        storage.putBoolean(HAS_USER_AGREED_TO_TERMS, true)
    }

    companion object {
        private const val HAS_USER_AGREED_TO_TERMS = "HAS_USER_AGREED_TO_TERMS"
    }
}
