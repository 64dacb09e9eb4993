/*
 * Disconnects the device from Wi-Fi, then clears the saved credential for the given SSID through
 * the Igloo API, reporting errors as Failure.
 */
package co.dx365.dxcare.feature.networks.domain

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.commands.ClearWifiCredentialModel
import co.dx365.igloo.service.Igloo

class ForgetWifiUseCase(
    private val igloo: Igloo,
    private val disconnectNetwork: DisconnectNetworkUseCase
) {
    suspend operator fun invoke(ssid: String): Outcome<ClearWifiCredentialModel> {
        // The disconnect Outcome is not checked, so clearing goes ahead even when disconnecting
        // failed.
        disconnectNetwork()
        return when (val api = igloo.retrieveApi()) {
            is Success -> try {
                api.data.clearWifiCredential(ssid)
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> Failure(api.error)
        }
    }
}
