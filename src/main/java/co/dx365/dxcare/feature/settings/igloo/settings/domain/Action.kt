/*
 * Defines the closed set of events that drive the igloo settings screen. User interactions are
 * grouped under ByUser. Device and lifecycle notifications sit directly under Action: battery,
 * wifi, firmware version, update status, rename, indication colour, disconnect, pause and resume.
 * Because the hierarchy is sealed, the compiler can check a when over Action for exhaustiveness.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatus
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColor
import co.dx365.dxcare.navigation.api.transition.SharedElementAware
import co.dx365.dxcare.navigation.api.transition.sharedElementInstance
import co.dx365.igloo.data.models.commands.BatteryInfoModel
import co.dx365.igloo.data.models.commands.VersionModel
import co.dx365.igloo.data.models.commands.enums.EspWifiState

sealed class Action {
    sealed class ByUser : Action() {
        data class OnMenuClicked(val settingsIgloo: MenuSettingsIgloo) : ByUser()
        /**
         * The SharedElementAware behaviour is delegated to the value of sharedElementInstance(),
         * which is evaluated once for each event constructed, so every click carries its own
         * delegate.
         */
        data class OnSettingIemClicked(val item: SettingListItem) : ByUser(), SharedElementAware by sharedElementInstance()
        object OnBackClicked : ByUser()
        object OnGenericErrorButtonClicked : Action()
    }
    data class OnBatteryInfoStateUpdated(val batteryInfoModel: BatteryInfoModel) : Action()
    data class OnWifiStateUpdated(val wifiState: EspWifiState, val wifiSsid: String) : Action()
    data class OnVersionLoaded(val versionModel: VersionModel) : Action()
    data class OnUpdateStatusChange(val updateStatus: UpdateStatus) : Action()
    data class OnDeviceRenamed(val newName: String) : Action()
    data class OnIndicationColorLoaded(val indicationColor: IndicationColor) : Action()
    /**
     * Events without a payload are singletons, so every dispatch reuses the same instance.
     */
    object OnDeviceDisconnected : Action()
    object OnPause : Action()
    object OnResume : Action()
}
