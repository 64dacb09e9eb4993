/*
 * Drives the Wi-Fi network list screen as a single reducer over the action stream: each action
 * turns the previous screen state into the next one, which is then published on mutableStateFlow.
 * User actions such as clicking, joining or forgetting a network change network rows right away
 * and start background work through the use cases. That work reports back by sending result
 * actions such as OnJoinedSuccessfully, OnForgotFailed or OnCredentialIncorrect, which the same
 * reducer handles. Join and forget share one cancellable connectionJob, so at most one of them is
 * in flight. Credentials entered on the credential screen arrive through the tube receiver and
 * lead to adding the credential and then joining.
 */
package co.dx365.dxcare.feature.networks.list.domain

import androidx.lifecycle.viewModelScope
import co.dx365.dxcare.feature.networks.domain.AddWifiCredentialUseCase
import co.dx365.dxcare.feature.networks.domain.CredentialResult
import co.dx365.dxcare.feature.networks.domain.CredentialTubeReceiver
import co.dx365.dxcare.feature.networks.domain.ForgetWifiUseCase
import co.dx365.dxcare.feature.networks.domain.GetWifiNetworksUseCase
import co.dx365.dxcare.feature.networks.domain.GetWifiStatusUseCase
import co.dx365.dxcare.feature.networks.domain.JoinNetworkUseCase
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcore.utils.exhaustive
import co.dx365.dxcore.utils.getOrNull
import co.dx365.dxcore.utils.onError
import co.dx365.dxcore.utils.onSuccess
import co.dx365.igloo.data.base.IglooException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.scan

class NetworksViewModelImpl(
    private val navigation: Navigation,
    private val getWifiNetworks: GetWifiNetworksUseCase,
    private val getWifiStatus: GetWifiStatusUseCase,
    private val joinNetwork: JoinNetworkUseCase,
    private val forgetWifi: ForgetWifiUseCase,
    private val addWifiCredential: AddWifiCredentialUseCase,
    private val credentialTubeReceiver: CredentialTubeReceiver
) : NetworksViewModel() {

    /**
     * The screen starts as Scanning. That value is also the seed of the reducer's scan, so it is
     * the first state that collect publishes.
     */
    override val mutableStateFlow = MutableStateFlow<NetworksViewModel.State>(NetworksViewModel.State.Scanning)
    /**
     * Shared by forgetNetwork and joinNetwork. Each of them cancels the running job before
     * starting its own, so a newer request replaces an older one. The launch in
     * addNetworkCredential is not stored here and so is never cancelled this way.
     */
    private var connectionJob: Job? = null

    init {
        viewModelScope.launch {
            // ssid of the network currently connected or being connected
            var connectedSsid: String? = null
            // State lives only in this fold: each branch returns the next state, and side effects
            // (navigation, signals, use-case calls) happen while that action is reduced. Most
            // branches require the Networks state, so those actions are valid only after a
            // successful scan; in any other state, require throws.
            actionFlow.scan(mutableStateFlow.value) { state: NetworksViewModel.State, action: NetworksViewModel.Action ->
                when (action) {
                    NetworksViewModel.Action.ByUser.OnBackClicked -> {
                        navigation.goBack().exhaustive
                        state
                    }
                    is NetworksViewModel.Action.ByUser.OnNetworkClicked -> {
                        require(state is NetworksViewModel.State.Networks)
                        // any requests in progress should be cancelled
                        if (connectionJob?.isActive == true) {
                            connectionJob?.cancel()
                        }

                        // This is computed from the state before the reset below, so a network
                        // still CONNECTING counts as busy. Any network that is not DISCONNECTED
                        // triggers the dialog.
                        val showDialog = state.networks.any { it.connectionState != ConnectionStateType.DISCONNECTED }
                        val type = DialogNetworkType.get(action.uiNetwork)
                        // A known, connected network always gets the dialog. A
                        // known-but-disconnected or unknown network is joined directly, unless
                        // another network is busy; in that case the dialog is shown instead.
                        when (type) {
                            // always show dialog for these scenarios
                            DialogNetworkType.KNOWN_CONNECTED ->
                                dispatchSignal(NetworksViewModel.Signal.ShowNetworkDialog(type, action.uiNetwork))

                            // show dialog if another network connection in progress otherwise join
                            DialogNetworkType.KNOWN_DISCONNECTED, DialogNetworkType.UNKNOWN -> if (showDialog)
                                dispatchSignal(NetworksViewModel.Signal.ShowNetworkDialog(type, action.uiNetwork))
                            else
                                sendAction(NetworksViewModel.Action.ByUser.OnJoinNetworkClicked(action.uiNetwork))
                        }

                        // The pending connection job was cancelled above, so any row left in
                        // CONNECTING would never resolve and is shown as DISCONNECTED again.
                        state.copy(networks = state.networks.map {
                            if (it.connectionState == ConnectionStateType.CONNECTING)
                                it.copy(connectionState = ConnectionStateType.DISCONNECTED)
                            else
                                it
                        })
                    }
                    is NetworksViewModel.Action.ByUser.OnJoinNetworkClicked -> {
                        require(state is NetworksViewModel.State.Networks)

                        val newList = state.networks.map {
                            if (it == action.uiNetwork) {
                                it.copy(connectionState = ConnectionStateType.CONNECTING)
                            } else {
                                it
                            }
                        }
                        // The two-argument call resolves to the private joinNetwork, not the use
                        // case. The empty password is carried into OnJoiningFailed, so the
                        // credential screen opens with an empty field.
                        joinNetwork(action.uiNetwork.network.ssid, "")

                        state.copy(networks = newList)
                    }
                    is NetworksViewModel.Action.ByUser.OnForgetNetworkClicked -> {
                        require(state is NetworksViewModel.State.Networks)

                        // The CONNECTING state doubles as the progress indicator while forgetting.
                        val newList = state.networks.map {
                            if (it == action.uiNetwork) {
                                it.copy(connectionState = ConnectionStateType.CONNECTING)
                            } else {
                                it
                            }
                        }
                        forgetNetwork(action.uiNetwork.network.ssid)

                        state.copy(networks = newList)
                    }
                    is NetworksViewModel.Action.OnScanFinished -> {
                        // An empty result is treated as a scan error, the same as a failure would
                        // be. connectedSsid is only refreshed when networks are found.
                        if (action.networks.isNotEmpty()) {
                            val uiNetworks = action.networks.toUiNetworks(action.wifiStatus)
                            connectedSsid = findConnectedSsid(uiNetworks)
                            NetworksViewModel.State.Networks(uiNetworks)
                        } else {
                            NetworksViewModel.State.ScanError
                        }
                    }
                    is NetworksViewModel.Action.OnForgotSuccessfully -> {
                        require(state is NetworksViewModel.State.Networks)

                        val uiNetworks = state.networks.map {
                            // The matching network is no longer known and is shown as
                            // disconnected. Other rows keep their state, and connectedSsid is
                            // recomputed from what remains.
                            if (it.network.ssid == action.ssid) {
                                it.copy(network = it.network.copy(isKnown = false), connectionState = ConnectionStateType.DISCONNECTED)
                            } else {
                                it
                            }
                        }
                        connectedSsid = findConnectedSsid(uiNetworks)

                        state.copy(networks = uiNetworks)
                    }
                    is NetworksViewModel.Action.OnJoinedSuccessfully -> {
                        require(state is NetworksViewModel.State.Networks)
                        connectedSsid = action.ssid

                        // Only the joined SSID stays connected, and it becomes known. For example,
                        // after joining "A" in a list [A connecting, B connected], the result is A
                        // CONNECTED and B DISCONNECTED.
                        val uiNetworks = state.networks.map { uiNetwork ->
                            when (uiNetwork.network.ssid) {
                                connectedSsid -> uiNetwork.copy(
                                    connectionState = ConnectionStateType.CONNECTED,
                                    network = uiNetwork.network.copy(isKnown = true)
                                )
                                else -> uiNetwork.copy(connectionState = ConnectionStateType.DISCONNECTED)
                            }
                        }

                        state.copy(networks = uiNetworks)
                    }
                    is NetworksViewModel.Action.OnCredentialUpdated -> {
                        // Reached when the credential screen returns a password. The row shows
                        // CONNECTING while the credential is added; on success,
                        // addNetworkCredential goes on to join with that password.
                        require(state is NetworksViewModel.State.Networks)
                        val newList = state.networks.map {
                            if (it.network.ssid == action.ssid) {
                                it.copy(connectionState = ConnectionStateType.CONNECTING)
                            } else {
                                it
                            }
                        }
                        addNetworkCredential(ssid = action.ssid, password = action.password)
                        state.copy(networks = newList)
                    }
                    is NetworksViewModel.Action.OnForgotFailed -> {
                        // The forgotten SSID is put back to CONNECTED and every other row to
                        // DISCONNECTED, alongside a generic error signal.
                        require(state is NetworksViewModel.State.Networks)
                        dispatchSignal(NetworksViewModel.Signal.ShowGenericError)

                        val uiNetworks = state.networks.map {
                            when (action.ssid) {
                                it.network.ssid -> it.copy(connectionState = ConnectionStateType.CONNECTED)
                                else -> it.copy(connectionState = ConnectionStateType.DISCONNECTED)
                            }
                        }
                        state.copy(networks = uiNetworks)
                    }
                    is NetworksViewModel.Action.OnCredentialIncorrect -> {
                        // The credential could not be added. The row returns to DISCONNECTED and
                        // the credential screen reopens, prefilled with the rejected SSID and
                        // password so the user can correct them.
                        require(state is NetworksViewModel.State.Networks)
                        val newList = state.networks.map {
                            if (it.network.ssid == action.ssid) {
                                it.copy(
                                    network = it.network,
                                    connectionState = ConnectionStateType.DISCONNECTED
                                )
                            } else {
                                it
                            }
                        }
                        navigation.forwardTo(
                            Destination.NetworkCredentialScreen(
                                ssid = action.ssid,
                                password = action.password
                            )
                        )
                        state.copy(networks = newList)
                    }
                    is NetworksViewModel.Action.OnJoiningFailed -> {
                        require(state is NetworksViewModel.State.Networks)
                        // A failed join clears all progress: every row becomes DISCONNECTED, and
                        // the user is sent to enter a password for that SSID.
                        connectedSsid = null
                        val newList = state.networks.map {
                            it.copy(
                                network = it.network,
                                connectionState = ConnectionStateType.DISCONNECTED
                            )
                        }
                        navigation.forwardTo(
                            Destination.NetworkCredentialScreen(
                                ssid = action.ssid,
                                password = action.password
                            )
                        )
                        state.copy(networks = newList)
                    }
                }
            }.collect { mutableStateFlow.value = it }
        }

        // trigger scan
        scanWifiNetworks()
        // listen to credential receiver
        observeCredentialResult()
    }

    private fun forgetNetwork(ssid: String) {
        // any requests in progress should be cancelled
        if (connectionJob?.isActive == true) {
            connectionJob?.cancel()
        }

        // The job is stored so that a later join or forget can cancel it before it reports a
        // result.
        connectionJob = viewModelScope.launch {
            forgetWifi(ssid)
                .onSuccess {
                    appLogger.logEvent(
                        tag = NetworksViewModelImpl::class.java.name,
                        event = UnclassifiedEvent.Info("Wi-Fi credential cleared successfully", null)
                    )
                    sendAction(NetworksViewModel.Action.OnForgotSuccessfully(ssid))
                }
                .onError { originError ->
                    with("Clearing Wi-Fi credential failed for ssid = $ssid") {
                        appLogger.logEvent(
                            tag = NetworksViewModelImpl::class.java.name,
                            event = UnclassifiedEvent.Error(
                                "APP_ERROR",
                                this,
                                Exception(this, originError)
                            )
                        )
                    }
                    // A NotFound error from the credential store is treated as success, because
                    // the credential is already absent. The network therefore becomes unknown
                    // instead of an error being shown.
                    if (originError is IglooException.NetworkCredential.NotFound) {
                        // If IGLOO has thrown a not found exception,
                        // but we need to display success as it is already cleared
                        sendAction(NetworksViewModel.Action.OnForgotSuccessfully(ssid))
                    } else {
                        sendAction(NetworksViewModel.Action.OnForgotFailed(ssid))
                    }
                }
        }
    }

    private fun joinNetwork(ssid: String, password: String) {
        // any requests in progress should be cancelled
        if (connectionJob?.isActive == true) {
            connectionJob?.cancel()
        }

        // connectionJob is replaced whether the caller was a user click or a successful credential
        // add.
        connectionJob = viewModelScope.launch {
            // With a single argument, this resolves to the JoinNetworkUseCase property rather than
            // to this private function, so it does not recurse.
            joinNetwork(ssid)
                .onSuccess {
                    sendAction(NetworksViewModel.Action.OnJoinedSuccessfully(ssid = ssid))
                }
                .onError { originError ->
                    with("Connecting to Wi-Fi failed: ssid = $ssid") {
                        appLogger.logEvent(
                            tag = NetworksViewModelImpl::class.java.name,
                            event = UnclassifiedEvent.Error(
                                "APP_ERROR",
                                this,
                                Exception(this, originError)
                            )
                        )
                    }
                    // The password is passed on so that the credential screen can be prefilled
                    // with what was last tried.
                    sendAction(
                        NetworksViewModel.Action.OnJoiningFailed(
                            ssid = ssid,
                            password = password
                        )
                    )
                }
        }
    }

    private fun scanWifiNetworks() {
        viewModelScope.launch {
            // A failed status lookup becomes null rather than stopping the scan. The networks are
            // still listed, and OnScanFinished receives the null status.
            val wifiStatus = getWifiStatus().getOrNull()
            getWifiNetworks()
                .onSuccess { wifiNetworks ->
                    sendAction(NetworksViewModel.Action.OnScanFinished(wifiNetworks, wifiStatus))
                }
                .onError { originError ->
                    appLogger.logEvent(
                        tag = NetworksViewModelImpl::class.java.name,
                        event = UnclassifiedEvent.Error(
                            "APP_ERROR",
                            "Error while retrieving WiFi networks",
                            Exception(
                                "Error while retrieving WiFi networks",
                                originError
                            )
                        )
                    )
                    // No action is sent on failure, so the state stays Scanning; only the error
                    // signal is shown.
                    dispatchSignal(NetworksViewModel.Signal.ShowGenericError)
                }
        }
    }

    private fun observeCredentialResult() {
        viewModelScope.launch {
            // The collection runs for as long as viewModelScope is active, handling every result
            // the credential screen delivers.
            credentialTubeReceiver.result.collect { result ->
                when (result) {
                    // Cancelling leaves the state untouched. Any row already reset by the failed
                    // join stays DISCONNECTED.
                    CredentialResult.Canceled -> {
                        // we should do nothing here
                        // we are still on the networks list screen
                    }
                    is CredentialResult.Success -> sendAction(
                        NetworksViewModel.Action.OnCredentialUpdated(result.ssid, result.password)
                    )
                }.exhaustive
            }
        }
    }

    private fun addNetworkCredential(ssid: String, password: String) {
        // This coroutine is not assigned to connectionJob. A later click cancels only the join it
        // starts, not the credential add itself.
        viewModelScope.launch {
            addWifiCredential(ssid, password)
                .onSuccess {
                    appLogger.logEvent(
                        tag = NetworksViewModelImpl::class.java.name,
                        event = UnclassifiedEvent.Info(
                            "Wi-Fi credential added successfully: ssid = $ssid",
                            null
                        )
                    )
                    // The password that was just stored is passed along, so a failed join reopens
                    // the credential screen with it.
                    joinNetwork(ssid, password)
                }
                .onError { originError ->
                    with("Adding Wi-Fi credential failed: ssid = $ssid") {
                        appLogger.logEvent(
                            tag = NetworksViewModelImpl::class.java.name,
                            event = UnclassifiedEvent.Error(
                                "APP_ERROR",
                                this,
                                Exception(this, originError)
                            )
                        )
                    }
                    // Any add failure is reported as an incorrect credential, which reopens the
                    // credential screen.
                    sendAction(NetworksViewModel.Action.OnCredentialIncorrect(ssid, password))
                }
        }
    }

    private fun findConnectedSsid(networks: List<UiNetwork>): String? {
        // Returns the SSID of the first row in list order that is CONNECTED or CONNECTING, or null
        // if there is none. For example, [A disconnected, B connecting, C connected] gives "B".
        return networks.find { it.connectionState in arrayOf(ConnectionStateType.CONNECTED, ConnectionStateType.CONNECTING) }?.network?.ssid
    }
}
