/*
 * Represents a measurement as one of three result shapes that share the same test, time, kit and
 * expiry fields and differ only in how many interpretation results they hold. The companion
 * factory picks the shape from the size of the result list, so callers pass a list and then branch
 * on the sealed subtype.
 */
package co.dx365.dxcare.core.data.measurement

import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import java.io.Serializable
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

sealed class MeasurementResult : Serializable {
    /**
     * Holds no interpretation result; createFrom returns this when the result list is empty.
     */
    data class PendingAssayResult(
        override val testName: String,
        override val date: LocalDateTime,
        override val timeZone: ZoneId,
        override val info: MeasurementInfo,
        override val lot: String,
        override val manufacturerRef: Int,
        override val expired: LocalDate,
    ) : MeasurementResult()

    /**
     * Used when there is exactly one interpretation result, which is stored unwrapped.
     */
    data class SingleAssayResult(
        val assayResult: InterpretationResult,
        override val testName: String,
        override val date: LocalDateTime,
        override val timeZone: ZoneId,
        override val info: MeasurementInfo,
        override val lot: String,
        override val manufacturerRef: Int,
        override val expired: LocalDate
    ) : MeasurementResult()

    /**
     * Used for two or more results; it keeps the list reference passed to createFrom.
     */
    data class MultipleAssayResult(
        val assayResults: List<InterpretationResult>,
        override val testName: String,
        override val date: LocalDateTime,
        override val timeZone: ZoneId,
        override val info: MeasurementInfo,
        override val lot: String,
        override val manufacturerRef: Int,
        override val expired: LocalDate
    ) : MeasurementResult()

    /**
     * Each subtype overrides these, so shared fields can be read without a when on the subtype.
     */
    abstract val testName: String
    abstract val date: LocalDateTime
    abstract val timeZone: ZoneId
    abstract val info: MeasurementInfo
    abstract val lot: String
    abstract val manufacturerRef: Int
    abstract val expired: LocalDate

    companion object {
        // Chooses the result type by how many interpretation results there are.
        fun createFrom(
            testName: String,
            date: LocalDateTime,
            timeZone: ZoneId,
            info: MeasurementInfo,
            results: List<InterpretationResult>,
            lot: String,
            manufacturerRef: Int,
            expired: LocalDate
        ): MeasurementResult {
            // isEmpty is tested first, so the later branches only see non-empty lists; a list of 3
            // falls through to else.
            return when {
                results.isEmpty() -> {
                    PendingAssayResult(testName, date, timeZone, info, lot, manufacturerRef, expired)
                }

                results.size == 1 -> {
                    // first() cannot throw here because the list has exactly one element.
                    val result = results.first()
                    SingleAssayResult(result, testName, date, timeZone, info, lot, manufacturerRef, expired)
                }

                else -> {
                    MultipleAssayResult(results, testName, date, timeZone, info, lot, manufacturerRef, expired)
                }
            }
        }
    }
}
