package co.dx365.dxcare.feature.results.domain

import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.core.domain.ListItem
import co.dx365.dxcare.core.domain.measurement.ResultDataUi
import java.time.LocalDateTime

/**
 * Defines the rows of the results list, which are either a date header or a result entry.
 */
sealed class ResultListItem : ListItem {
    /**
     * Since every subclass is a data class, hashCode covers all constructor properties. Equal
     * items therefore share an id, changing any field changes it, and two Date headers with the
     * same dateTime get the same id.
     */
    override val id: String
        get() = hashCode().toString()

    abstract val dateTime: LocalDateTime

    data class Result(
        override val dateTime: LocalDateTime,
        val testName: String,
        val interpretationColor: ColorZone,
        val patientId: String,
        val resultData: ResultDataUi,
        val result: MeasurementResult
    ) : ResultListItem()

    data class Date(
        override val dateTime: LocalDateTime
    ) : ResultListItem()
}
