/*
 * Writes a byte array as metadata through the API retrieved from Igloo and reports the result as
 * an Outcome<Unit>.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.map
import co.dx365.dxcore.utils.then
import co.dx365.igloo.service.Igloo
import java.util.concurrent.CancellationException

class SendDataToIglooUseCase(
    private val igloo: Igloo
) {
    suspend operator fun invoke(lffInfoData: ByteArray): Outcome<Unit> {
        // If the API cannot be retrieved, no write is attempted, and its error is rewrapped in a
        // new Failure typed as Outcome<Unit>.
        return when (val iglooApi = igloo.retrieveApi()) {
            is Success -> {
                // The fully qualified name selects dxcore's runCatching rather than the Kotlin
                // standard one.
                co.dx365.dxcore.utils.runCatching {
                    // Mapping with an empty lambda drops whatever writeMetadata yields on success,
                    // so the value fits Outcome<Unit>.
                    iglooApi.data.writeMetadata(lffInfoData).map { }
                }.then {
                    when (it) {
                        is Success -> { it.data }
                        is Failure -> {
                            if (it.error !is CancellationException) {
                                it.error
                            }
                        }
                    }
                }
            }
            is Failure -> Failure(iglooApi.error)
        }
    }
}
