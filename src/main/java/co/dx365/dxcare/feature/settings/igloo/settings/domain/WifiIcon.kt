/*
 * The wifi indicator variants that the settings screen state can carry.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

enum class WifiIcon {
    FULL,
    MIDDLE,
    LOW,
    NONE,
    CONNECTION_FAILED
}
