/*
 * Contract for removing one given measurement result through a suspending call.
 */
package co.dx365.database.usecases.measurement

import co.dx365.dxcare.core.data.measurement.MeasurementResult

internal interface RemoveMeasurementResultUseCase {
    suspend fun removeResult(result: MeasurementResult)
}
