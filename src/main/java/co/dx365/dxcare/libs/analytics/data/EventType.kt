/*
 * Lists one type tag per DxEvent subclass, each set by that subclass's type property.
 */
package co.dx365.dxcare.libs.analytics.data

enum class EventType {
    FIRST_OPEN,
    SESSION_START,
    SCREEN_VIEW,
    CHANGE_CURRENT_STATE,
    MEASUREMENT_STARTED,
    MEASUREMENT_FINISHED,
    NEW_MEASUREMENT_TAB_SELECTED,
    SETTINGS_TAB_SELECTED
}
