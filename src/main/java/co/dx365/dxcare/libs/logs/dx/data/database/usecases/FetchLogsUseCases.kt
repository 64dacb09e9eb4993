/*
 * Declares suspending reads for a limited batch of log entries and the total entry count.
 */
package co.dx365.dxcare.libs.logs.dx.data.database.usecases

import co.dx365.dxcare.libs.logs.dx.data.LogEntry

internal interface FetchLogsUseCases {
    suspend fun fetchLogsWithLimit(limit: Int): List<LogEntry>

    suspend fun fetchTotalLogsCount(): Int
}
