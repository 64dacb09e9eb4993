/*
 * Asks the API obtained from Igloo to join the network with the given SSID, returning an Outcome
 * in every case.
 */
package co.dx365.dxcare.feature.networks.domain

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.commands.ConnectWifiModel
import co.dx365.igloo.service.Igloo

class JoinNetworkUseCase(
    private val igloo: Igloo,
) {
    suspend operator fun invoke(ssid: String): Outcome<ConnectWifiModel> =
        when (val outcome = igloo.retrieveApi()) {
            is Success ->
                try {
                    outcome.data.connectWifi(ssid)
                } catch (e: Throwable) {
                    // Anything connectWifi throws is wrapped here rather than propagated.
                    Failure(e)
                }
            is Failure -> Failure(outcome.error)
        }
}
