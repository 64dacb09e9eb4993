/*
 * Turns Wi-Fi scan results into UiNetwork rows, one per item in input order, each with a signal
 * icon and a connection state. Only an item whose MAC address text equals the one in the current
 * status info takes its state from that status. With a null status, or for any other item, the row
 * is disconnected.
 */
package co.dx365.dxcare.feature.networks.list.domain

import co.dx365.igloo.data.models.commands.WifiStatusModel
import co.dx365.igloo.data.models.commands.enums.EspWifiScanItem
import co.dx365.igloo.data.models.commands.enums.EspWifiState

fun List<EspWifiScanItem>.toUiNetworks(wifiStatus: WifiStatusModel?): List<UiNetwork> {
    return mapIndexed { _, scanItem ->
        UiNetwork(
            network = scanItem,
            wifiIcon = WifiIcon.get(scanItem.level),
            connectionState = if (
                wifiStatus
                    ?.info
                    ?.macAddressText == scanItem.macAddressText
            ) {
                // Internet reachability splits a connection into CONNECTED and CONNECTED_ERROR,
                // and a disabled device shows its network as disconnected.
                when (wifiStatus.state) {
                    EspWifiState.CONNECTING -> ConnectionStateType.CONNECTING
                    EspWifiState.CONNECTED_INTERNET -> ConnectionStateType.CONNECTED
                    EspWifiState.CONNECTED_NO_INTERNET -> ConnectionStateType.CONNECTED_ERROR
                    EspWifiState.DISABLED,
                    EspWifiState.DISCONNECTED -> ConnectionStateType.DISCONNECTED
                }
            } else {
                ConnectionStateType.DISCONNECTED
            }
        )
    }
}
