/*
 * User events that SettingsViewModelImpl collects: a back press or a tap on a menu item.
 */
package co.dx365.dxcare.feature.settings.menu.domain

sealed class Action {
    sealed class ByUser : Action() {
        object OnBackClicked : ByUser()
        data class OnMenuClicked(val item: SettingListItem) : ByUser()
    }
}
