/*
 * Maps a battery reading to display data, where charging takes priority over level when picking
 * the icon.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

import co.dx365.core.uikit.data.BatteryIcon
import co.dx365.igloo.data.models.commands.BatteryInfoModel

fun BatteryInfoModel.toUiBatteryState() = UiBatteryState(
    batteryIcon = getBatteryIcon(isCharging, level),
    batteryLevel = "$level %"
)

private fun getBatteryIcon(isCharging: Boolean, batteryLevel: Int): BatteryIcon {
    return if (isCharging) {
        BatteryIcon.CHARGING
    } else {
        BatteryIcon.get(batteryLevel)
    }
}
