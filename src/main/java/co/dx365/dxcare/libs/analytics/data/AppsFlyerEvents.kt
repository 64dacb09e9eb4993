/*
 * Fixed set of four event types, covering first open, session start and measurement start and
 * finish.
 */
package co.dx365.dxcare.libs.analytics.data

/**
 * Events sent to AppsFlyer: app opens and measurements.
 */
object AppsFlyerEvents {
    val trackedEvents = setOf(
        EventType.FIRST_OPEN,
        EventType.SESSION_START,
        EventType.MEASUREMENT_STARTED,
        EventType.MEASUREMENT_FINISHED
    )
}
