/*
 * Asks the device to disconnect from Wi-Fi through the Igloo API, turning a failed API lookup or a
 * thrown error into Failure.
 */
package co.dx365.dxcare.feature.networks.domain

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.commands.DisconnectWifiModel
import co.dx365.igloo.service.Igloo

class DisconnectNetworkUseCase(
    private val igloo: Igloo
) {
    suspend operator fun invoke(): Outcome<DisconnectWifiModel> {
        return when (val api = igloo.retrieveApi()) {
            is Success -> try {
                // The command's own Outcome is returned unchanged.
                api.data.disconnectWifi()
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> Failure(api.error)
        }
    }
}
