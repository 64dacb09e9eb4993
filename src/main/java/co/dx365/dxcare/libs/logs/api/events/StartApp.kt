/*
 * Logs app start as an INFO event whose attributes, rebuilt on each access, hold the given locale.
 */
package co.dx365.dxcare.libs.logs.api.events

import co.dx365.dxcare.libs.logs.api.logger.Logger

data class StartApp(val locale: String) : Logger.LoggableEvent {
  override val eventCode = "START_APP"
  override val severity = Logger.Severity.INFO
  override val attributes: Map<String, String>
    get() = mapOf("locale" to locale)
}
