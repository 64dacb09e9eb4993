/*
 * Forwards events to AppsFlyer's shared instance, filtered by the set of event types given at
 * construction.
 */
package co.dx365.dxcare.libs.analytics.service.trackers

import android.content.Context
import co.dx365.dxcare.libs.analytics.data.DxEvent
import co.dx365.dxcare.libs.analytics.data.EventType
import co.dx365.dxcare.libs.analytics.service.DxAnalytic
import com.appsflyer.AppsFlyerLib

/**
 * Sends the tracked events to AppsFlyer.
 */
class AppsFlyerService(
    private val context: Context,
    private val trackedEvents: Set<EventType>
) : DxAnalytic {

    override fun trackEvent(event: DxEvent) {
        // An event whose type is not in the set returns here, before any AppsFlyer call. An empty
        // set drops every event.
        if (event.type !in trackedEvents) return
        // The event name and params map are passed as they are.
        AppsFlyerLib.getInstance().logEvent(context, event.name, event.params)
    }
}
