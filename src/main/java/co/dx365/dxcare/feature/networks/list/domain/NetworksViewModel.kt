/*
 * Sets out what the networks list screen can show, the actions it accepts and the signals it
 * sends. The abstract class fixes its nested State, Action and Signal types as the type arguments
 * of BaseSignallingViewModel, and a subclass supplies the logic.
 */
package co.dx365.dxcare.feature.networks.list.domain

import co.dx365.dxcare.core.domain.BaseSignallingViewModel
import co.dx365.igloo.data.models.commands.WifiStatusModel
import co.dx365.igloo.data.models.commands.enums.EspWifiScanItem

abstract class NetworksViewModel :
	BaseSignallingViewModel<NetworksViewModel.State, NetworksViewModel.Action, NetworksViewModel.Signal>() {

	/**
	 * The screen is always in exactly one of three states: scanning, a failed scan, or a list of
	 * networks.
	 */
	sealed class State {
		object Scanning : State()

		object ScanError : State()

		data class Networks(
			val networks: List<UiNetwork>,
		) : State()
	}

	sealed class Action {
		sealed class ByUser : Action() {
			object OnBackClicked : Action()

			data class OnNetworkClicked(
				val uiNetwork: UiNetwork
			) : Action()

			data class OnJoinNetworkClicked(
				val uiNetwork: UiNetwork
			) : Action()

			data class OnForgetNetworkClicked(
				val uiNetwork: UiNetwork
			) : Action()
		}

		/**
		 * The wifi status may be null, so whoever handles this must cope with having no status.
		 */
		data class OnScanFinished(val networks: List<EspWifiScanItem>, val wifiStatus: WifiStatusModel?) : Action()

		data class OnForgotSuccessfully(val ssid: String): Action()

		data class OnJoinedSuccessfully(val ssid: String): Action()

		data class OnCredentialUpdated(val ssid: String, val password: String): Action()

		data class OnForgotFailed(val ssid: String): Action()

		/**
		 * Carries the password that was tried, along with the SSID.
		 */
		data class OnCredentialIncorrect(val ssid: String, val password: String): Action()

		data class OnJoiningFailed(val ssid: String, val password: String): Action()
	}

	sealed class Signal {
		/**
		 * Pairs a dialog type with the network the dialog is about.
		 */
		data class ShowNetworkDialog(
			val type: DialogNetworkType,
			val uiNetwork: UiNetwork
		): Signal()

		object ShowGenericError : Signal()
	}
}
