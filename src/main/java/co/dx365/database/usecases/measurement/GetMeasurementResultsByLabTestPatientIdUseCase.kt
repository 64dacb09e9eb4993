/*
 * Contract for fetching measurement results that match both a lab test request id and a patient
 * id.
 */
package co.dx365.database.usecases.measurement

import co.dx365.dxcare.core.data.measurement.MeasurementResult

internal interface GetMeasurementResultsByLabTestPatientIdUseCase {
    suspend fun getResultsByLabTestPatientId(labTestRequestId: String, patientId: String): List<MeasurementResult>
}
