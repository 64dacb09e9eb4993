/*
 * Fixed set of six event types: screen views, state changes, measurement start and finish, and the
 * two tab selections.
 */
package co.dx365.dxcare.libs.analytics.data

/**
 * Events sent to Firebase Analytics. first_open and session_start are names that Firebase reserves
 * and collects by itself, so they are left out.
 */
object FirebaseEvents {
    val trackedEvents = setOf(
        EventType.SCREEN_VIEW,
        EventType.CHANGE_CURRENT_STATE,
        EventType.MEASUREMENT_STARTED,
        EventType.MEASUREMENT_FINISHED,
        EventType.NEW_MEASUREMENT_TAB_SELECTED,
        EventType.SETTINGS_TAB_SELECTED
    )
}
