/*
 * Sets the indication colour on the device that Igloo reports as active and returns an
 * Outcome<Unit> for the caller.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.commands.metadata.BaseColor
import co.dx365.igloo.service.Igloo

class SetIndicationColorUseCase(
    private val igloo: Igloo
) {
    suspend operator fun invoke(newColor: BaseColor): Outcome<Unit> {
        // When no active device is found, setIndicationColor is never called, and the lookup error
        // is rewrapped in a new Failure.
        return when (val device = igloo.getActiveDevice()) {
            is Success -> co.dx365.dxcore.utils.runCatching {
                device.data.settings.setIndicationColor(newColor)
            }
            is Failure -> Failure(device.error)
        }
    }
}
