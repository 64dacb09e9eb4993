/*
 * Stores a Wi-Fi SSID and password on the device through the Igloo API, wrapping a failed API
 * lookup in Failure.
 */
package co.dx365.dxcare.feature.networks.domain

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.commands.AddWifiCredentialModel
import co.dx365.igloo.service.Igloo

class AddWifiCredentialUseCase(private val igloo: Igloo) {
    suspend operator fun invoke(ssid: String, password: String): Outcome<AddWifiCredentialModel> {
        return when (val api = igloo.retrieveApi()) {
            is Success -> try {
                // This call's own Outcome passes through unchanged; only exceptions it throws are
                // caught and turned into Failure.
                api.data.addWifiCredential(ssid, password)
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> Failure(api.error)
        }
    }
}
