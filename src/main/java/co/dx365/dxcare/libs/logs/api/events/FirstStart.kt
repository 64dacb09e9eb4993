/*
 * One shared event instance with INFO severity and no attributes, reported under the code
 * FIRST_START.
 */
package co.dx365.dxcare.libs.logs.api.events

import co.dx365.dxcare.libs.logs.api.logger.Logger.LoggableEvent
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.INFO

object FirstStart : LoggableEvent {
    override val eventCode = "FIRST_START"
    override val severity = INFO
    override val attributes = mapOf<String, String>()
}
