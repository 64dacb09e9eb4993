/*
 * Fans one event out to a list of trackers. Each tracker applies its own filter, so one event may
 * reach several backends or none.
 */
package co.dx365.dxcare.libs.analytics.service

import co.dx365.dxcare.libs.analytics.data.DxEvent

/**
 * Hands every event to each tracker, in list order.
 */
class CompositeAnalyticServiceImpl(
    private val loggers: List<DxAnalytic>
) : DxAnalytic {

    override fun trackEvent(event: DxEvent) {
        // A tracker that throws ends the loop, so trackers later in the list miss that event. An
        // empty list does nothing.
        loggers.forEach { it.trackEvent(event) }
    }
}
