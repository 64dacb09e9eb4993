/*
 * One object serves as both sender and receiver, so results sent here reach collectors of result.
 */
package co.dx365.dxcare.feature.networks.domain

import kotlinx.coroutines.flow.MutableSharedFlow

internal class CredentialTubeUseCase : CredentialTubeSender, CredentialTubeReceiver {
    /**
     * With no replay, a result sent while nothing collects is lost.
     */
    override val result = MutableSharedFlow<CredentialResult>()

    override suspend fun sendResult(result: CredentialResult) {
        this.result.emit(result)
    }
}
