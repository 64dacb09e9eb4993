/*
 * Fetches the active device from Igloo and asks its settings for the Wi-Fi status, so callers get
 * one Outcome whichever step fails.
 */
package co.dx365.dxcare.feature.networks.domain

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.commands.WifiStatusModel
import co.dx365.igloo.service.Igloo

class GetWifiStatusUseCase(
    private val igloo: Igloo,
) {
    /**
     * A failed device lookup passes its error through unchanged, and getWifiStatus is never called
     * then.
     */
    suspend operator fun invoke(): Outcome<WifiStatusModel> =
        when (val outcome = igloo.getActiveDevice()) {
            is Success ->
                try {
                    outcome.data.settings.getWifiStatus()
                } catch (e: Throwable) {
                    // A getWifiStatus error comes back as a Failure instead of being thrown.
                    Failure(e)
                }
            is Failure -> Failure(outcome.error)
        }
}
