/*
 * Display-ready battery data: an icon plus a level already formatted as text.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

import co.dx365.core.uikit.data.BatteryIcon

data class UiBatteryState(
    val batteryIcon: BatteryIcon,
    val batteryLevel: String
)
