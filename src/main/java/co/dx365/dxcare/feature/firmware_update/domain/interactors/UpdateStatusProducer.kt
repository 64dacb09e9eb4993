/*
 * Sink that receives update outcomes, such as the watcher's success status.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

interface UpdateStatusProducer {
    fun send(result: UpdateStatus)
}
