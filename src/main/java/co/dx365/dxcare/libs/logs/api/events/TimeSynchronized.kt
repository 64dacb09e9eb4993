/*
 * Logs an INFO event with code SET_DEVICE_TIME, recording the given iglooUDI and the new time
 * string as passed.
 */
package co.dx365.dxcare.libs.logs.api.events

import co.dx365.dxcare.libs.logs.api.logger.Logger

data class TimeSynchronized(private val iglooUDI: String, private val newTime: String) :
    Logger.LoggableEvent {
  override val eventCode: String = "SET_DEVICE_TIME"
  override val severity: Logger.Severity = Logger.Severity.INFO
  override val attributes: Map<String, String> = mapOf("iglooUDI" to iglooUDI, "newTime" to newTime)
}
