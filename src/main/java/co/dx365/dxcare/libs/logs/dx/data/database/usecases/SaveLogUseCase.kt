/*
 * Declares a suspending operation that stores one log event with its zoned timestamp.
 */
package co.dx365.dxcare.libs.logs.dx.data.database.usecases

import co.dx365.dxcare.libs.logs.dx.domain.DxLogEvent
import java.time.ZonedDateTime

internal interface SaveLogUseCase {
    suspend fun saveLog(
        event: DxLogEvent,
        zonedDateTime: ZonedDateTime,
    )
}
