/*
 * Sends a session-start analytics event on every call, preceded by a one-time first-open event
 * guarded by a stored flag.
 */
package co.dx365.dxcare.navigation.impl.domain

import co.dx365.dxcare.libs.analytics.data.DxEvent
import co.dx365.dxcare.libs.analytics.service.DxAnalytic
import co.dx365.dxcare.libs.storage.KeyValueStorage

class TrackOnAppStartedUseCase(
    private val dxAnalytic: DxAnalytic,
    private val storage: KeyValueStorage,
) {

    fun trackAppStarted() {
        val wasEventFirstOpenSent = storage.getBoolean(WAS_EVENT_FIRST_OPEN_SENT)
        if (!wasEventFirstOpenSent) {
            // The flag is stored before the event is tracked, so if tracking throws, first-open is
            // not sent again on later starts.
            storage.putBoolean(WAS_EVENT_FIRST_OPEN_SENT, true)
            dxAnalytic.trackEvent(DxEvent.FirstOpen)
        }
        dxAnalytic.trackEvent(DxEvent.SessionStart)
    }

    companion object {

        private const val WAS_EVENT_FIRST_OPEN_SENT = "event_first_open_was_sent"
    }
}
