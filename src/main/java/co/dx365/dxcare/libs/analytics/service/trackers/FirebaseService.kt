/*
 * Forwards events to Firebase Analytics, filtered by the set of event types given at construction.
 * Params are converted from a map into a Bundle.
 */
package co.dx365.dxcare.libs.analytics.service.trackers

import androidx.core.os.bundleOf
import co.dx365.dxcare.libs.analytics.data.DxEvent
import co.dx365.dxcare.libs.analytics.data.EventType
import co.dx365.dxcare.libs.analytics.service.DxAnalytic
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the tracked events to Firebase Analytics of the default FirebaseApp.
 */
class FirebaseService(
    private val trackedEvents: Set<EventType>
) : DxAnalytic {

    /**
     * Created on the first event that passes the filter, at most once across threads. FirebaseApp
     * must be initialized by then, or getInstance throws IllegalStateException.
     */
    private val firebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
    }

    override fun trackEvent(event: DxEvent) {
        if (event.type !in trackedEvents) return
        // Each map entry becomes a Pair for bundleOf. For example, mapOf("step" to 2) gives a
        // Bundle with the int 2 under "step". Null params log the event without a Bundle. bundleOf
        // throws IllegalArgumentException for value types a Bundle cannot hold.
        firebaseAnalytics.logEvent(event.name, event.params?.let { bundleOf(*it.toList().toTypedArray()) })
    }
}
