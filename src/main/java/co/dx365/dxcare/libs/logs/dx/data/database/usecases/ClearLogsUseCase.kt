/*
 * Declares a suspending operation that clears a given list of log entries.
 */
package co.dx365.dxcare.libs.logs.dx.data.database.usecases

import co.dx365.dxcare.libs.logs.dx.data.LogEntry

internal interface ClearLogsUseCase {
    suspend fun clearLogs(logs: List<LogEntry>)
}
