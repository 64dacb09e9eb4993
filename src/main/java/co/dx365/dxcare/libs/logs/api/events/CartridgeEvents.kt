/*
 * Insertion and removal events for a cartridge share INFO severity from the sealed parent and
 * differ only in event code. Each one's single attribute is the cartridge sequence id.
 */
package co.dx365.dxcare.libs.logs.api.events

import co.dx365.dxcare.libs.logs.api.logger.Logger.LoggableEvent
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.INFO

sealed class CartridgeEvents : LoggableEvent {

    override val severity = INFO

    data class Inserted(private val cartridgeSequenceId: String) : CartridgeEvents() {
        override val eventCode = "INSERT_CARTRIDGE"

        override val attributes = mapOf("cartridgeSequenceId" to cartridgeSequenceId)
    }

    data class Removed(private val cartridgeSequenceId: String) : CartridgeEvents() {
        override val eventCode = "REMOVE_CARTRIDGE"

        override val attributes = mapOf("cartridgeSequenceId" to cartridgeSequenceId)
    }

}
