/*
 * Write side for passing a CredentialResult to whoever collects it.
 */
package co.dx365.dxcare.feature.networks.domain

interface CredentialTubeSender {
    suspend fun sendResult(result: CredentialResult)
}
