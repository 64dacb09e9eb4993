/*
 * Koin module that wires the networks feature: one credential tube object, factories for the Wi-Fi
 * use cases (each built from an injected igloo), and two view models. The list view model gets the
 * tube's receiver side and the credential view model gets its sender side. Because both resolve to
 * the same singleton, credentials sent from one screen reach the other. The credential view model
 * must be requested with a NetworkCredentialScreen parameter.
 */
package co.dx365.dxcare.feature.networks

import co.dx365.dxcare.feature.networks.domain.AddWifiCredentialUseCase
import co.dx365.dxcare.feature.networks.domain.CredentialTubeReceiver
import co.dx365.dxcare.feature.networks.domain.CredentialTubeSender
import co.dx365.dxcare.feature.networks.domain.CredentialTubeUseCase
import co.dx365.dxcare.feature.networks.domain.DisconnectNetworkUseCase
import co.dx365.dxcare.feature.networks.domain.ForgetWifiUseCase
import co.dx365.dxcare.feature.networks.domain.GetWifiNetworksUseCase
import co.dx365.dxcare.feature.networks.domain.GetWifiStatusUseCase
import co.dx365.dxcare.feature.networks.domain.JoinNetworkUseCase
import co.dx365.dxcare.feature.networks.list.domain.NetworksViewModel
import co.dx365.dxcare.feature.networks.list.domain.NetworksViewModelImpl
import co.dx365.dxcare.feature.networks.password.domain.CredentialViewModel
import co.dx365.dxcare.feature.networks.password.domain.CredentialViewModelImpl
import co.dx365.dxcare.navigation.api.Destination
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module

val koinNetworks = module {

    // One shared tube instance serves both the sending and the receiving side
    single {
        CredentialTubeUseCase()
    } binds arrayOf(CredentialTubeSender::class, CredentialTubeReceiver::class)

    // Each factory builds a new use case on every injection, unlike the singleton tube above.
    factory {
        GetWifiNetworksUseCase(igloo = get())
    }

    factory {
        GetWifiStatusUseCase(igloo = get())
    }

    factory {
        JoinNetworkUseCase(igloo = get())
    }

    factory {
        DisconnectNetworkUseCase(igloo = get())
    }

    factory {
        AddWifiCredentialUseCase(igloo = get())
    }

    // The disconnect dependency is resolved from the DisconnectNetworkUseCase factory above.
    factory {
        ForgetWifiUseCase(igloo = get(), disconnectNetwork = get())
    }

    viewModel<NetworksViewModel> {
        NetworksViewModelImpl(
            navigation = get(),
            getWifiNetworks = get(),
            getWifiStatus = get(),
            joinNetwork = get(),
            forgetWifi = get(),
            addWifiCredential = get(),
            credentialTubeReceiver = get()
        )
    }

    // Callers must pass the screen destination as a parameter, or resolution fails; its ssid and
    // password seed the view model.
    viewModel<CredentialViewModel> { (screen: Destination.NetworkCredentialScreen) ->
        CredentialViewModelImpl(
            navigation = get(), credentialTubeSender = get(),
            ssid = screen.ssid,
            oldPassword = screen.password
        )
    }

}
