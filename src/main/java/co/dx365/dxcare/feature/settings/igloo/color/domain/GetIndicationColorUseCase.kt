package co.dx365.dxcare.feature.settings.igloo.color.domain

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.commands.metadata.BaseColor
import co.dx365.igloo.service.Igloo
import kotlinx.coroutines.flow.StateFlow

/**
 * This returns the active device's indication color as a StateFlow wrapped in an Outcome.
 */
internal class GetIndicationColorUseCase(private val igloo: Igloo) {
    suspend operator fun invoke(): Outcome<StateFlow<BaseColor?>> {
        // The settings read sits inside the try, so a read that throws comes back as a Failure
        // instead of an exception.
        return when (val activeDevice = igloo.getActiveDevice()) {
            is Success -> try {
                activeDevice.data.settings.getIndicationColor()
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> Failure(activeDevice.error)
        }
    }
}
