/*
 * One object serves as both sender and source of update status events over a single shared flow.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

import kotlinx.coroutines.flow.MutableSharedFlow

class UpdateResultEmitterImpl : UpdateStatusSource, UpdateStatusProducer {
    override val statusFlow = MutableSharedFlow<UpdateStatus>(extraBufferCapacity = 1)

    override fun send(result: UpdateStatus) {
        // Never suspends: with no collectors the status is discarded, and if a collector lags and
        // the one buffer slot is full, tryEmit returns false and the status is lost.
        statusFlow.tryEmit(result)
    }
}
