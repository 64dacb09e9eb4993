/*
 * Contract that returns all measurement results as a Flow of lists; getting the Flow itself
 * suspends.
 */
package co.dx365.database.usecases.measurement

import co.dx365.dxcare.core.data.measurement.MeasurementResult

import kotlinx.coroutines.flow.Flow

internal interface GetMeasurementResultsUseCase {
    suspend fun getAllResults(): Flow<List<MeasurementResult>>
}
