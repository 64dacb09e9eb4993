/*
 * Describes a change to one application setting as a loggable event with INFO severity, carrying
 * the setting name and its new value.
 */
package co.dx365.dxcare.libs.logs.api.events

import co.dx365.dxcare.libs.logs.api.logger.Logger.LoggableEvent
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.INFO

data class AppSettingChanged(private val changedAttribute: Pair<String, String>) : LoggableEvent {
    override val eventCode = "CHANGE_APP_SETTINGS"
    override val severity = INFO

    /**
     * The pair's first value becomes the key and its second the value, so ("theme", "dark") yields
     * {theme=dark}.
     */
    override val attributes = mapOf(changedAttribute.first to changedAttribute.second)
}
