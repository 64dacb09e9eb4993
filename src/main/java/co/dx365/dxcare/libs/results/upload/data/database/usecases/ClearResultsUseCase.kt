/*
 * Contract for removing a given batch of stored result entries.
 */
package co.dx365.dxcare.libs.results.upload.data.database.usecases

import co.dx365.dxcare.libs.results.upload.data.ResultEntry

interface ClearResultsUseCase {
    suspend fun clearResults(results: List<ResultEntry>)
}
