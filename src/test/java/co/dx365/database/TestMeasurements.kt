package co.dx365.database

import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * A measurement of a patient as the app builds it, for tests that store measurements.
 */
internal fun measurement(id: String, patientId: String, date: LocalDateTime, results: List<InterpretationResult>) =
    MeasurementResult.createFrom(
        testName = "Test $id",
        date = date,
        timeZone = ZoneId.of("Europe/Berlin"),
        info = MeasurementInfo(patientId, "doctor", "lab-$patientId", "Test $id", 40, false, "Anna", false, "Igloo 1", id),
        results = results,
        lot = "LOT-1",
        manufacturerRef = 3,
        expired = LocalDate.of(2025, 6, 30)
    )
