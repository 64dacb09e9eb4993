/*
 * Turns the device's wifi state into an icon, or into null when wifi is disabled or disconnected.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

import co.dx365.dxcore.utils.exhaustive
import co.dx365.igloo.data.models.commands.enums.EspWifiState

fun EspWifiState.toWifiIcon(): WifiIcon? {
    return when (this) {
        EspWifiState.DISABLED,
        EspWifiState.DISCONNECTED,                -> null

        // While connecting, the NONE icon shows, and only a connection with internet gets FULL.
        EspWifiState.CONNECTING                   -> WifiIcon.NONE

        EspWifiState.CONNECTED_NO_INTERNET        -> WifiIcon.CONNECTION_FAILED

        EspWifiState.CONNECTED_INTERNET           -> WifiIcon.FULL
    }.exhaustive
}
