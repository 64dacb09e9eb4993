/*
 * The two menu choices that an OnMenuClicked event can carry.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

enum class MenuSettingsIgloo {
    DISCONNECT, EDIT_NAME
}
