/*
 * Contract for saving a single measurement result through a suspending call.
 */
package co.dx365.database.usecases.measurement

import co.dx365.dxcare.core.data.measurement.MeasurementResult

internal interface SaveMeasurementResultsUseCase {
    suspend fun saveMeasurementResult(measurementResult: MeasurementResult)
}
