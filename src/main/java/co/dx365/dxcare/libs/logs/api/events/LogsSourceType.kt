/*
 * Gives each log source a lowercase value for the sourceType attribute.
 */
package co.dx365.dxcare.libs.logs.api.events

enum class LogsSourceType(val value: String) {
    IGLOO("igloo"),
    APPLICATION("application")
}
