/*
 * Wraps a scan result, together with its icon and connection state, as a list item.
 */
package co.dx365.dxcare.feature.networks.list.domain

import co.dx365.dxcare.core.domain.ListItem
import co.dx365.igloo.data.models.commands.enums.EspWifiScanItem

data class UiNetwork(
	val network: EspWifiScanItem,
	val wifiIcon: WifiIcon,
	val connectionState: ConnectionStateType
) : ListItem {

	/**
	 * The id is the network's MAC address text, so two items with the same MAC share an id.
	 */
	override val id: String = network.macAddressText
}
