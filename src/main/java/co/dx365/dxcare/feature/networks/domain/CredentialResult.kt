/*
 * Result of a credential prompt: canceled, or an SSID with its password.
 */
package co.dx365.dxcare.feature.networks.domain

sealed class CredentialResult {
    object Canceled : CredentialResult()
    data class Success(val ssid: String, val password: String) : CredentialResult()
}
