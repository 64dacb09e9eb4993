/*
 * Screen state for the settings view, in which the battery and wifi fields may be null.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

data class State(
    val deviceName: String,
    val settingsItems: List<SettingListItem>,
    val batteryState: UiBatteryState?,
    val wifiIcon: WifiIcon?,
)
