/*
 * Contract for fetching measurement results for a period given as two LocalDate values, from and
 * to.
 */
package co.dx365.database.usecases.measurement

import co.dx365.dxcare.core.data.measurement.MeasurementResult

import java.time.LocalDate

internal interface GetMeasurementResultsByPeriodUseCase {
    suspend fun getResultsByPeriod(dateFrom: LocalDate, dateTo: LocalDate): List<MeasurementResult>
}
