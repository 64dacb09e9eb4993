/*
 * Sealed hierarchy of every action the devices feature handles. Clicks and button taps are grouped
 * under ByUser, while the remaining actions carry Bluetooth status, scan results, connection and
 * pairing outcomes, and resume/pause events.
 */
package co.dx365.dxcare.feature.devices.domain

import co.dx365.dxcare.feature.devices.data.BleStatus
import co.dx365.dxcare.feature.devices.data.DisplayedDevice
import co.dx365.dxcare.navigation.api.transition.SharedElementAware
import co.dx365.dxcare.navigation.api.transition.sharedElementInstance
import co.dx365.igloo.data.models.IglooDevice

sealed class Action {

    sealed class ByUser : Action() {
        /**
         * The delegate expression is evaluated once per constructed click, so each OnDeviceClicked
         * holds its own SharedElementAware instance from sharedElementInstance().
         */
        data class OnDeviceClicked(val displayedDevice: DisplayedDevice) :
            ByUser(),
            SharedElementAware by sharedElementInstance()

        object OnExitClicked : ByUser()
        object OnTurnOnBluetoothClicked : ByUser()
    }

    data class OnBleStatusChanged(val bleStatus: BleStatus) : Action()

    data class OnNewDeviceFound(val iglooDevice: IglooDevice) : Action()

    /**
     * Carries the devices already present when the scan starts, plus whether a loader is shown.
     */
    data class OnScanStarted(
        val devices: List<IglooDevice>,
        val shownLoader: Boolean
    ) : Action()

    data class OnScanFinished(val devices: List<IglooDevice>) : Action()

    data class OnDeviceConnected(val iglooDevice: IglooDevice.Active) : Action()

    object OnDisconnected : Action()
    object OnDeviceConnectionFailed : Action()
    object OnPairing : Action()
    object OnPairingFailed : Action()

    object OnResume : Action()
    object OnPause : Action()
}
