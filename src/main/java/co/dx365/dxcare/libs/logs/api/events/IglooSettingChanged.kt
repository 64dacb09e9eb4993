/*
 * Records one changed device setting along with the identifier of the device it belongs to.
 */
package co.dx365.dxcare.libs.logs.api.events

import co.dx365.dxcare.libs.logs.api.logger.Logger.LoggableEvent
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.INFO

data class IglooSettingChanged(
    private val iglooUDI: String,
    private val changedAttribute: Pair<String, String>
) : LoggableEvent {

    override val eventCode = "CHANGE_DEVICE_SETTINGS"
    override val severity = INFO

    /**
     * If the pair's key is "iglooUDI", mapOf keeps the later entry, so the pair's value replaces
     * the identifier.
     */
    override val attributes = mapOf(
        "iglooUDI" to iglooUDI,
        changedAttribute.first to changedAttribute.second
    )
}
