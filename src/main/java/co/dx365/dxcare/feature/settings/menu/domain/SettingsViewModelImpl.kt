/*
 * Drives the settings menu. Its state is a fixed list of four items. In init it starts a coroutine
 * that collects actions for the view model's lifetime. A back press calls navigation.goBack, and a
 * menu tap goes to handleMenuClick. That method navigates in-app for Device and LicenseAgreement
 * and sends an OpenExternalLink signal for Legal and Support.
 */
package co.dx365.dxcare.feature.settings.menu.domain

import androidx.lifecycle.viewModelScope
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcore.utils.exhaustive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SettingsViewModelImpl(
    private val navigation: Navigation,
) : SettingsViewModel() {

    /**
     * List order is display order, so Legal appears before Support even though SettingListItem
     * declares them the other way round.
     */
    override val mutableStateFlow = MutableStateFlow(
        listOf(
            SettingListItem.Device,
            SettingListItem.LicenseAgreement,
            SettingListItem.Legal,
            SettingListItem.Support,
        )
    )

    init {
        // Because the collector runs in viewModelScope, it is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            actionFlow.collect { action ->
                when (action) {
                    Action.ByUser.OnBackClicked -> navigation.goBack()
                    is Action.ByUser.OnMenuClicked -> handleMenuClick(action.item)
                }.exhaustive
            }
        }
    }

    private fun handleMenuClick(item: SettingListItem) {
        when (item) {
            // This opens the devices screen in DEVICE_SETTINGS mode.
            SettingListItem.Device -> navigation.forwardTo(
                Destination.DevicesScreen(Destination.DevicesScreen.OperationMode.DEVICE_SETTINGS)
            )
            SettingListItem.LicenseAgreement -> navigation.forwardTo(Destination.LicenseAgreementScreen)
            // The view model does not open the link itself; the observer of the signal does.
            SettingListItem.Legal -> dispatchSignal(Signal.OpenExternalLink(LINK_LEGAL_INFO))
            SettingListItem.Support -> dispatchSignal(Signal.OpenExternalLink(LINK_SUPPORT))
        }.exhaustive
    }
}
