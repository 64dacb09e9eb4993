/*
 * Device connect and disconnect events share INFO severity from the sealed parent. A connection
 * records the device identifier together with its hardware and firmware versions. A disconnection
 * records only the identifier, so the two can be matched by iglooUDI.
 */
package co.dx365.dxcare.libs.logs.api.events

import co.dx365.dxcare.libs.logs.api.logger.Logger.LoggableEvent
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.INFO

sealed class IglooConnectionEvents : LoggableEvent {

    override val severity = INFO

    data class IglooConnected(
        private val iglooUDI: String,
        private val hardwareVersion: String,
        private val firmwareVersion: String
    ) : IglooConnectionEvents() {
        override val eventCode = "CONNECT_DEVICE"

        /**
         * Each attribute key is the name of the constructor parameter that supplies its value.
         */
        override val attributes =
            mapOf(
                "iglooUDI" to iglooUDI,
                "hardwareVersion" to hardwareVersion,
                "firmwareVersion" to firmwareVersion
            )
    }

    data class IglooDisconnected(private val iglooUDI: String) : IglooConnectionEvents() {
        override val eventCode = "DISCONNECT_DEVICE"

        override val attributes = mapOf("iglooUDI" to iglooUDI)
    }

}
