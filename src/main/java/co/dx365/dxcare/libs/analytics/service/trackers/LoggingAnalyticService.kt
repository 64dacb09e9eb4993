/*
 * Debug tracker that applies no type filter, so every event reaches the log.
 */
package co.dx365.dxcare.libs.analytics.service.trackers

import co.dx365.dxcare.libs.analytics.data.DxEvent
import co.dx365.dxcare.libs.analytics.service.DxAnalytic
import co.dx365.dxcare.libs.logs.api.logInfo

/**
 * Writes every event to the app log.
 */
class LoggingAnalyticService : DxAnalytic {

    override fun trackEvent(event: DxEvent) {
        // params is printed with the map's toString, and prints "null" when absent.
        logInfo("Analytic event ${event.name}, params: ${event.params}")
    }
}
