/*
 * Renames the currently active device through its settings, returning that call's own outcome, and
 * turns a failed device lookup or any thrown error into a Failure.
 */
package co.dx365.dxcare.feature.settings.igloo.name.domain

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.service.Igloo

internal class RenameDeviceUseCase(
    private val igloo: Igloo,
) {
    suspend operator fun invoke(newName: String): Outcome<Unit> {
        return when (val outcome = igloo.getActiveDevice()) {
            is Success -> try {
                outcome.data.settings.setDeviceName(newName)
            } catch (e: Throwable) {
                Failure(e)
            }

            is Failure -> Failure(outcome.error)
        }
    }
}
