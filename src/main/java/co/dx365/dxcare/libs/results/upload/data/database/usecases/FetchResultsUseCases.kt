/*
 * Contract for counting stored results and fetching a batch of them by a size limit.
 */
package co.dx365.dxcare.libs.results.upload.data.database.usecases

import co.dx365.dxcare.libs.results.upload.data.ResultEntry

interface FetchResultsUseCases {
    suspend fun fetchTotalResultsCount(): Int
    suspend fun fetchResultsWithLimit(limit: Int): List<ResultEntry>
}
