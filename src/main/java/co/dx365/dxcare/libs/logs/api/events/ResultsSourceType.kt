/*
 * Gives each results source a lowercase string value.
 */
package co.dx365.dxcare.libs.logs.api.events

enum class ResultsSourceType(val value: String) {
    IGLOO("igloo"),
    APPLICATION("application")
}
